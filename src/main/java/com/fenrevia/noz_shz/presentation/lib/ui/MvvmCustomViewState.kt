/*
 * Marks custom-view state types, which must implement Parcelable.
 */
package com.fenrevia.noz_shz.presentation.lib.ui

import android.os.Parcelable

interface MvvmCustomViewState : Parcelable
