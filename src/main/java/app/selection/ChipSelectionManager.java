/*
 * Tracks which chip views are checked, keyed by view id, with a map from id to chip and a set of
 * checked ids. check adds a chip's id to the set and checks the view; with single selection on, it
 * first unchecks the currently checked chip found in the map. uncheck removes the id and clears
 * the view, except that a forced uncheck of the only checked chip keeps it checked.
 * findCheckedChildren scans a ViewGroup's direct children and returns, in child order, the ids
 * that are in the checked set.
 */
package app.selection;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.chip.ChipGroup$a;
import com.google.android.material.chip.ChipGroup$b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public final class ChipSelectionManager<T extends SelectableChip<T>> {
    /**
     * Raw set of boxed Integer view ids; getFirstCheckedId casts its elements to Integer.
     */
    public final HashSet checkedIds;
    /**
     * Chips keyed by view id; check can only clear a previous selection whose chip is in this map.
     */
    public final HashMap chipsById;
    public boolean exclusive;
    public SelectionListener listener;
    public boolean singleSelect;

    public ChipSelectionManager() {
        chipsById = new HashMap();
        checkedIds = new HashSet();
        listener = null;
        singleSelect = false;
        exclusive = false;
    }

    public final boolean check(SelectableChip<T> chip) {
        boolean success;
        int id = chip.getId();
        // An id already checked makes check return false and leaves the view untouched.
        if (checkedIds.contains(id)) {
            success = false;
        } else {
            // In multi-select mode getFirstCheckedId returns -1, which maps to no chip, so nothing
            // is unchecked.
            SelectableChip<T> checked = (SelectableChip<T>) chipsById.get(getFirstCheckedId());
            if (checked != null) {
                // Passing force as false means the old chip is always removed, even if it was the
                // only one checked.
                uncheck((SelectableChip<T>) checked, false);
            }
            success = checkedIds.add(id);
            if(!chip.isChecked()) {
                chip.setChecked(true);
            }
        }
        return success;
    }

    public final void uncheckAll() {
        // Captured before the loop, so a change is dispatched only when something was checked
        // beforehand.
        boolean changed = !checkedIds.isEmpty();
        for (SelectableChip chip : (Collection<SelectableChip>) this.chipsById.values()) {
            uncheck(chip, false);
        }
        if (changed) {
            this.dispatchChange();
        }
    }

    // Notifies the owning ChipGroup about the changed selection
    public final void dispatchChange() {
        SelectionListener selectionListener = this.listener;
        // Nothing is dispatched when no listener is set.
        if (selectionListener != null) {
            new HashSet(this.checkedIds);
            ChipGroup group = ((ChipGroup$a) selectionListener).this$0;
            ChipGroup.d_2 groupListener = group.g;
            if (groupListener != null) {
                group.h.findCheckedChildren(group);
                ChipGroup$b wrapper = (ChipGroup$b) groupListener;
                ChipGroup wrapperGroup = wrapper.this$0;
                if (wrapperGroup.h.singleSelect) {
                    wrapperGroup.getCheckedChipId();
                    throw null;
                }
            }
        }
    }

    public final ArrayList findCheckedChildren(ViewGroup group) {
        HashSet checkedIdsCopy = new HashSet(this.checkedIds);
        ArrayList checkedChildren = new ArrayList();
        int i = 0;
        // Only direct children are scanned; chips nested deeper are not found.
        for (; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (!(child instanceof SelectableChip)) {
                continue;
            }
            if (checkedIdsCopy.contains(child.getId())) {
                checkedChildren.add(child.getId());
            }
        }
        return checkedChildren;
    }

    public final int getFirstCheckedId() {
        int n;
        // Returns -1 when single selection is off or no id is checked.
        if (this.singleSelect && !this.checkedIds.isEmpty()) {
            n = (Integer)this.checkedIds.iterator().next();
        } else {
            n = -1;
        }
        return n;
    }

    /**
     * Returns true only when the id was checked and has now been removed.
     */
    public final boolean uncheck(final SelectableChip<T> chip, final boolean force) {
        final int id = chip.getId();
        boolean isChecked = true;
        if (!checkedIds.contains(id)) {
            isChecked = false;
        }
        else if (force && this.checkedIds.size() == 1 && this.checkedIds.contains(id)) {
            // The last checked chip stays checked when unchecking is forced off
            chip.setChecked(true);
            isChecked = false;
        }
        else {
            isChecked = this.checkedIds.remove(id);
            if (chip.isChecked()) {
                chip.setChecked(false);
                return isChecked;
            }
        }
        return isChecked;
    }

    public interface SelectionListener {
    }
}
