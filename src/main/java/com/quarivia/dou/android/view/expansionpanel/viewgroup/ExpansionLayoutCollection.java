package com.quarivia.dou.android.view.expansionpanel.viewgroup;

import com.quarivia.dou.android.view.expansionpanel.ExpansionLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps at most one of its panels expanded: when one expands, the others collapse.
 */
public class ExpansionLayoutCollection {
    private final List<ExpansionLayout> layouts = new ArrayList<>();

    private final ExpansionLayout.Listener onlyOne = new ExpansionLayout.Listener() {
        @Override
        public void onExpansionChanged(ExpansionLayout layout, boolean expanded) {
            if (!expanded) {
                return;
            }
            for (ExpansionLayout other : layouts) {
                if (other != layout && other.isExpanded()) {
                    other.collapse(true);
                }
            }
        }
    };

    /** Adds a panel; one already in the collection is not added twice. */
    public void add(ExpansionLayout layout) {
        if (!layouts.contains(layout)) {
            layouts.add(layout);
            layout.addListener(onlyOne);
        }
    }
}
