package com.elratix.manajerkredit.core.design

/**
 * Varian badge.
 * @property Paid Sudah lunas
 * @property Installment Angsuran / cicilan
 * @property Overdue Terlambat
 * @property Custom Varian custom
 */
enum class BadgeVariant { Paid, Installment, Overdue, Custom }
