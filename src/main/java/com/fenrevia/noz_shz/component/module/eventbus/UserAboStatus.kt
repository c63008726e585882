package com.fenrevia.noz_shz.component.module.eventbus

// Defines the possible subscription statuses for a user
enum class UserAboStatus {
    /**
     * Reordering these constants changes their ordinal values.
     */
    PREMIUM, BASIS, INAPPABO, OTHER, UNKNOWN, UNDEFINED
}
