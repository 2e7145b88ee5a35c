/*
 * Holds an identity function returning each Int argument unchanged.
 */
package com.elratix.manajerkredit.ui.dashboard

private val DashboardIdentity: (Int) -> Int = { it }
