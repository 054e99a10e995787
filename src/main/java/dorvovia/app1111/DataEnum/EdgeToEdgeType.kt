package dorvovia.app1111.DataEnum

/** How a page meets the system bars and the keyboard. */
enum class EdgeToEdgeType {
    /** The page draws under the bars and pads itself; the keyboard does not resize it. */
    HOST_FULL_BLEED_NO_IME,

    /** The host keeps the page below the status bar and above the keyboard. */
    HOST_CLIP_TOP_RESIZE_IME,
}
