/*
 * Backs the pager with a plain list: addFragment appends and the pager reads pages by index, so
 * page positions follow insertion order.
 */
package com.solvivik.sdk.openkeyboard.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the card entry, in the order they were added.
 */
class ViewPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragments = ArrayList<Fragment>()

    /**
     * Nothing here notifies the pager of changes, so pages are meant to be added before it is
     * attached.
     */
    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
