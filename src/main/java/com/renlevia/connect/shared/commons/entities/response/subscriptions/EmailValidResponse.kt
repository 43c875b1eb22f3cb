/*
 * Gives a list of EmailResponseItem entries its own type; every override only forwards to
 * ArrayList, so it behaves exactly like a plain list.
 */
package com.renlevia.connect.shared.commons.entities.response.subscriptions

class EmailValidResponse : ArrayList<EmailResponseItem>() {
    /**
     * Lookups compare items with EmailResponseItem equality, so with duplicates indexOf finds the
     * first match and lastIndexOf the last.
     */
    override fun contains(element: EmailResponseItem): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: EmailResponseItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: EmailResponseItem): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes only the first equal item and returns false when none matches, while removeAt throws
     * on an out-of-range index.
     */
    override fun remove(element: EmailResponseItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): EmailResponseItem {
        return super.removeAt(index)
    }
}
