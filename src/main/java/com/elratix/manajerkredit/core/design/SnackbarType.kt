/*
 * Lists the kinds of snackbar message the design layer distinguishes.
 */
package com.elratix.manajerkredit.core.design

enum class SnackbarType {
    Success,
    Error,
    Warning,
    Info
}
