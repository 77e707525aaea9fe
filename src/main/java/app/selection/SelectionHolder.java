package app.selection;

/**
 * Checked-state listener for chips that keeps the ChipSelectionManager passed to its constructor.
 */
public final class SelectionHolder implements SelectableChip.CheckedStateListener<SelectableChip<Object>> {
    public final ChipSelectionManager manager;

    public SelectionHolder(ChipSelectionManager manager) {
        super();
        this.manager = manager;
    }
}
