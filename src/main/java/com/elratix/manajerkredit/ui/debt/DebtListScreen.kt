/*
 * Shows a list of debts taken from the view model's uiState, and it can be narrowed by a search
 * query, a status and a category, and reordered by a sort option. Header buttons open a search
 * field, a sort menu and a status menu. Every choice the user makes goes to DebtListViewModel as a
 * call, and the view model publishes a new state that recomposes the screen. The screen itself
 * keeps only three local flags for which panels are open. Based on that state it draws skeleton
 * placeholders, an empty state, or a count and a keyed list of DebtCard items whose buttons
 * forward the chosen debt to the caller's callbacks.
 */
package com.elratix.manajerkredit.ui.debt

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Notes
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.elratix.manajerkredit.R
import com.elratix.manajerkredit.core.auth.GoogleSignInHelper
import com.elratix.manajerkredit.core.design.AppHeader
import com.elratix.manajerkredit.core.design.ChipSelectMode
import com.elratix.manajerkredit.core.design.SnrCard
import com.elratix.manajerkredit.core.design.SnrChipGroup
import com.elratix.manajerkredit.core.design.SnrEmptyState
import com.elratix.manajerkredit.core.design.SnrProgressBar
import com.elratix.manajerkredit.core.design.SnrSkeleton
import com.elratix.manajerkredit.core.design.StatusBadge
import com.elratix.manajerkredit.core.theme.Dimensions
import com.elratix.manajerkredit.core.util.CurrencyFormatter
import com.elratix.manajerkredit.core.util.DateFormatter
import com.elratix.manajerkredit.domain.model.Debt
import com.elratix.manajerkredit.domain.model.DebtCategory
import com.elratix.manajerkredit.domain.model.DebtStatus

/**
 * Every callback defaults to a no-op, so a caller that leaves one out gets a button that does
 * nothing. Navigation for paying, editing, planning and history is left to the caller, and each of
 * these callbacks receives the Debt of the card that was tapped.
 */
@Composable
fun DebtListScreen(
    viewModel: DebtListViewModel = hiltViewModel(),
    onPayClick: (Debt) -> Unit = {},
    onDetailClick: (Debt) -> Unit = {},
    onEditClick: (Debt) -> Unit = {},
    onFilterClick: () -> Unit = {},
    onViewPlanClick: (Debt) -> Unit = {},
    onNavigateToPaymentHistory: (Debt) -> Unit = {},
    onNavigateToSettings: () -> Unit = {},
    onNavigateToAccount: () -> Unit = {},
) {
    // collectAsState subscribes to the view model's state stream, so each new emission recomposes
    // this function with fresh debts, filters and query.
    val uiState by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // These flags are held with remember rather than rememberSaveable, so an open panel survives
    // recomposition but is reset to closed when the composition is recreated.
    var showSearch by remember { mutableStateOf(false) }
    var showSortMenu by remember { mutableStateOf(false) }
    // This one flag both expands the status dropdown and shows the status chip row further down,
    // so the two appear together and both close when a menu item is picked or the menu is
    // dismissed.
    var showStatusFilter by remember { mutableStateOf(false) }

    Column(modifier = Modifier.fillMaxSize()) {
        // The trailing lambda supplies the header's action icons. A null user name from the
        // sign-in helper falls back to an empty string.
        AppHeader(
            title = stringResource(R.string.debt_title),
            userName = GoogleSignInHelper.getUserName() ?: "",
            userPhotoUrl = GoogleSignInHelper.getUserPhotoUrl(),
            onSettingsClick = onNavigateToSettings,
            onAccountClick = { onNavigateToAccount() },
        ) {
            // Hiding the field does not clear the query, because the query lives in uiState, so
            // the list stays filtered while the field is hidden.
            IconButton(onClick = { showSearch = !showSearch }) {
                Icon(Icons.Default.Search, contentDescription = null)
            }
            // The Box anchors the dropdown to the sort button so the menu opens next to it.
            Box {
                IconButton(onClick = { showSortMenu = true }) {
                    Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = null)
                }
                DropdownMenu(
                    expanded = showSortMenu,
                    onDismissRequest = { showSortMenu = false },
                ) {
                    // Each sort item sets the option in the view model and closes the menu in the
                    // same click.
                    DropdownMenuItem(
                        text = { Text(stringResource(com.elratix.manajerkredit.R.string.debt_sort_newest)) },
                        onClick = { viewModel.setSortOption(SortOption.CREATED_AT_DESC); showSortMenu = false },
                    )
                    DropdownMenuItem(
                        text = { Text(stringResource(com.elratix.manajerkredit.R.string.debt_sort_due_date)) },
                        onClick = { viewModel.setSortOption(SortOption.DUE_DATE_ASC); showSortMenu = false },
                    )
                    DropdownMenuItem(
                        text = { Text(stringResource(com.elratix.manajerkredit.R.string.debt_sort_amount)) },
                        onClick = { viewModel.setSortOption(SortOption.AMOUNT_DESC); showSortMenu = false },
                    )
                }
            }
            Box {
                IconButton(onClick = { showStatusFilter = true }) {
                    Icon(Icons.Default.FilterList, contentDescription = stringResource(R.string.debt_filter))
                }
                DropdownMenu(
                    expanded = showStatusFilter,
                    onDismissRequest = { showStatusFilter = false },
                ) {
                    // Passing null clears the status filter, so this item selects all statuses.
                    DropdownMenuItem(
                        text = { Text(stringResource(com.elratix.manajerkredit.R.string.debt_status_all)) },
                        onClick = { viewModel.filterByStatus(null); showStatusFilter = false },
                    )
                    // One menu item is built per DebtStatus entry, in declaration order, and each
                    // is labelled with its displayName.
                    DebtStatus.entries.forEach { status ->
                        DropdownMenuItem(
                            text = { Text(status.displayName) },
                            onClick = { viewModel.filterByStatus(status); showStatusFilter = false },
                        )
                    }
                }
            }
        }

        AnimatedVisibility(visible = showSearch) {
            // The field's value is read back from uiState, so each keystroke goes through
            // setSearchQuery and the field shows whatever the view model stores.
            OutlinedTextField(
                value = uiState.searchQuery,
                onValueChange = { viewModel.setSearchQuery(it) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimensions.md, vertical = Dimensions.sm),
                placeholder = { Text(stringResource(R.string.debt_search_hint)) },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                trailingIcon = {
                    if (uiState.searchQuery.isNotEmpty()) {
                        // The clear button appears only while the query is non-empty, and it
                        // resets the query to an empty string, which also brings back the
                        // non-search empty messages.
                        IconButton(onClick = { viewModel.setSearchQuery("") }) {
                            Icon(Icons.Default.Close, contentDescription = "Clear")
                        }
                    }
                },
                shape = MaterialTheme.shapes.medium,
                singleLine = true,
            )
        }

        // Status filter chips
        AnimatedVisibility(visible = showStatusFilter) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Dimensions.md, vertical = Dimensions.xs),
                horizontalArrangement = Arrangement.spacedBy(Dimensions.xs),
            ) {
                // The All chip counts as selected when selectedStatus is null. The chips and the
                // dropdown call the same filterByStatus, so each always reflects a choice made
                // with the other.
                FilterChip(
                    selected = uiState.selectedStatus == null,
                    onClick = { viewModel.filterByStatus(null) },
                    label = { Text(stringResource(com.elratix.manajerkredit.R.string.debt_status_all)) },
                )
                DebtStatus.entries.forEach { status ->
                    FilterChip(
                        selected = uiState.selectedStatus == status,
                        onClick = { viewModel.filterByStatus(status) },
                        label = { Text(status.displayName) },
                    )
                }
            }
        }

        // Each visible category is mapped to its localized label once for this composition.
        // SnrChipGroup deals only in strings, so this map is used to translate in both directions.
        val categoryNames = remember {
            DebtCategory.visibleEntries.associateWith { context.getString(it.localizedResId) }
        }
        val effectiveCategory = uiState.selectedCategory
        // A selected category is turned into its label for the chip group. If that category is not
        // among the visible entries, its label is fetched directly. When a chip is picked, its
        // label is looked up back to the first category with that label. An empty selection, or a
        // label with no match, gives null, and null clears the category filter.
        SnrChipGroup(
            items = categoryNames.values.toList(),
            selected = effectiveCategory?.let { setOf(categoryNames[it] ?: context.getString(it.localizedResId)) } ?: emptySet(),
            onSelectionChanged = { selected ->
                val name = selected.firstOrNull()
                val cat = if (name != null) categoryNames.entries.find { it.value == name }?.key else null
                viewModel.filterByCategory(cat)
            },
            mode = ChipSelectMode.Single,
            modifier = Modifier.padding(horizontal = Dimensions.md, vertical = Dimensions.sm),
        )

        // Loading is checked first, so while debts are still loading an empty list shows skeletons
        // instead of the empty-state message.
        when {
            uiState.isLoading -> {
                LazyColumn(
                    contentPadding = PaddingValues(Dimensions.md),
                    verticalArrangement = Arrangement.spacedBy(Dimensions.sm),
                ) {
                    // Four placeholder rows, each 90dp tall, stand in for cards while data loads.
                    items(4) {
                        SnrSkeleton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 4.dp)
                                .height(90.dp),
                        )
                    }
                }
            }
            // The title and message depend only on whether a search query is set. A list emptied
            // by a status or category filter alone gets the general empty text.
            uiState.debts.isEmpty() -> {
                SnrEmptyState(
                    icon = { Icon(Icons.Default.AccountBalance, contentDescription = null) },
                    title = stringResource(
                        when {
                            uiState.searchQuery.isNotEmpty() -> R.string.debt_not_found
                            else -> R.string.debt_empty_title
                        },
                    ),
                    message = stringResource(
                        when {
                            uiState.searchQuery.isNotEmpty() -> R.string.debt_not_found_hint
                            else -> R.string.debt_empty_message
                        },
                    ),
                    modifier = Modifier.fillMaxSize(),
                )
            }
            else -> {
                // The count is the size of the list the view model already filtered, not the total
                // number of debts.
                Text(
                    text = stringResource(R.string.debt_count_label, uiState.debts.size),
                    modifier = Modifier.padding(horizontal = Dimensions.md, vertical = Dimensions.xs),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f),
                )
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(Dimensions.md),
                    verticalArrangement = Arrangement.spacedBy(Dimensions.sm),
                ) {
                    // Keying items by id lets the list keep each card's state when a new sort
                    // reorders debts. Compose rejects duplicate keys, so ids must be unique within
                    // the list.
                    items(uiState.debts, key = { it.id }) { debt ->
                        DebtCard(
                            debt = debt,
                            onPayClick = { onPayClick(debt) },
                            onDetailClick = { onDetailClick(debt) },
                            onEditClick = { onEditClick(debt) },
                            onViewPlanClick = { onViewPlanClick(debt) },
                            onHistoryClick = { onNavigateToPaymentHistory(debt) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Tapping anywhere on the card opens the details. The edit icon and the three chips below have
 * their own click targets.
 */
@Composable
private fun DebtCard(
    debt: Debt,
    onPayClick: () -> Unit,
    onDetailClick: () -> Unit,
    onEditClick: () -> Unit,
    onViewPlanClick: () -> Unit,
    onHistoryClick: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current

    SnrCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 4.dp),
        onClick = onDetailClick,
    ) {
        Column(modifier = Modifier.padding(Dimensions.md)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = debt.lenderName,
                        style = MaterialTheme.typography.titleSmall,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(modifier = Modifier.width(Dimensions.sm))
                    StatusBadge(
                        text = debt.status.displayName,
                        variant = when (debt.status) {
                            // The badge variant is chosen by status: LUNAS maps to Paid, OVERDUE
                            // maps to Overdue, and every other status uses Installment.
                            DebtStatus.LUNAS -> com.elratix.manajerkredit.core.design.BadgeVariant.Paid
                            DebtStatus.OVERDUE -> com.elratix.manajerkredit.core.design.BadgeVariant.Overdue
                            else -> com.elratix.manajerkredit.core.design.BadgeVariant.Installment
                        },
                    )
                }
                // The button is shrunk to 32dp around an 18dp icon so it fits the title row.
                IconButton(
                    onClick = onEditClick,
                    modifier = Modifier.size(32.dp),
                ) {
                    Icon(
                        Icons.Default.Edit,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                    )
                }
            }

            Spacer(modifier = Modifier.height(Dimensions.sm))

            // Installment progress
            val installmentProgress = if (debt.tenureMonths > 0) {
                // Progress is paid installments over tenure: 3 paid of 12 gives 0.25. A zero
                // tenure would make this division produce NaN or infinity, so it yields 0 instead.
                // The ratio is not clamped here, so paid counts beyond the tenure give a value
                // above 1.
                debt.paidInstallments.toFloat() / debt.tenureMonths
            } else 0f
            // The label shows the raw paid and total counts, for example 3 and 12, alongside the
            // bar.
            SnrProgressBar(
                progress = installmentProgress,
                label = stringResource(R.string.debt_installment_info, debt.paidInstallments, debt.tenureMonths),
            )

            Spacer(modifier = Modifier.height(Dimensions.sm))

            // Monthly payment & due date
            Text(
                text = stringResource(R.string.debt_monthly_label, CurrencyFormatter.format(context, debt.monthlyPayment)),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The due date is shown as day and month only, and it is coloured with the theme's
            // error colour when the debt is OVERDUE.
            Text(
                text = stringResource(R.string.debt_due_label, DateFormatter.formatDayMonth(debt.dueDate)),
                style = MaterialTheme.typography.bodySmall,
                color = if (debt.status == DebtStatus.OVERDUE) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // Remaining amount
            val totalPaid = debt.monthlyPayment * debt.paidInstallments
            // Remaining is estimated from installments paid, not from recorded payments: 12
            // installments of 1,000,000 with 3 paid gives 9,000,000. It is clamped at zero, as the
            // Dashboard's total is, so installments paid past the tenure show no negative remainder.
            val remaining = (debt.monthlyPayment * debt.tenureMonths - totalPaid).coerceAtLeast(0L)
            // The figure comes from the clamped estimate above, formatted for the device's
            // currency settings through the context.
            Text(
                text = stringResource(R.string.debt_remaining_label, CurrencyFormatter.format(context, remaining)),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.primary,
            )

            // Notes
            if (debt.notes.isNotBlank()) {
                // The divider and notes row show only when the notes contain something other than
                // whitespace.
                Spacer(modifier = Modifier.height(Dimensions.xs))
                com.elratix.manajerkredit.core.design.SnrDivider()
                Spacer(modifier = Modifier.height(Dimensions.xs))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Default.Notes,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
                    )
                    Spacer(modifier = Modifier.width(Dimensions.xs))
                    // maxLines = 1 limits a long note to a single line on the card, and the full
                    // text is left to the detail screen or editor.
                    Text(
                        text = debt.notes,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.7f),
                        maxLines = 1,
                    )
                }
            }

            Spacer(modifier = Modifier.height(Dimensions.sm))

            com.elratix.manajerkredit.core.design.SnrDivider()

            Spacer(modifier = Modifier.height(Dimensions.sm))

            // Action buttons
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top,
            ) {
                // The three chips are spaced evenly, in the order plan, history and pay, and each
                // simply calls the callback passed in for this debt.
                ActionChipButton(
                    icon = Icons.Default.Schedule,
                    label = stringResource(R.string.debt_plan_label),
                    onClick = onViewPlanClick,
                )
                // The history chip reuses the dashboard's quick-history string for its label.
                ActionChipButton(
                    icon = Icons.Default.History,
                    label = stringResource(R.string.dashboard_quick_history),
                    onClick = onHistoryClick,
                )
                ActionChipButton(
                    icon = Icons.Default.CheckCircle,
                    label = stringResource(R.string.debt_pay_label),
                    onClick = onPayClick,
                )
            }
        }
    }
}

/**
 * Draws a small clickable pill with an icon and a text label. The label is also used as the icon's
 * content description.
 */
@Composable
private fun ActionChipButton(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    // Giving Surface an onClick makes the whole pill the touch target. Its background is
    // surfaceVariant at half opacity, so it reads as lighter than the card.
    Surface(
        onClick = onClick,
        shape = MaterialTheme.shapes.small,
        color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Icon(
                icon,
                contentDescription = label,
                modifier = Modifier.size(14.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(
                label,
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
