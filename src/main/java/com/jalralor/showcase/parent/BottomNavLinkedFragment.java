package com.jalralor.showcase.parent;

import androidx.fragment.app.Fragment;

/**
 * A page that the bottom navigation links to.
 */
public class BottomNavLinkedFragment extends Fragment {
}
