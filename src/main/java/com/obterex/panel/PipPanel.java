package com.obterex.panel;

import android.app.Activity;
import android.content.Context;

import com.obterex.views.PipView;

import pip.PipItem;
import pip.PipItemProvider;

import java.util.ArrayList;
import java.util.List;

public class PipPanel extends ListPanel<String> {
    private List<PipItem> pipItems = new ArrayList<>();
    private static PipPanel instance;
    /**
     * Static, so the last chosen frame survives a new panel that showFor creates for the same
     * view; a new editor's view starts again from none. -1 means none chosen yet.
     */
    private static int selectedIndex = -1;
    private PipView pipView;

    public PipPanel(Context context) {
        super(context);
    }

    /**
     * Closes any earlier panel so only one instance is open at a time.
     */
    static PipPanel showFor(Activity activity, PipView pipView) {
        if (instance != null)
            instance.showList();
        if (instance == null || instance.pipView != pipView)
            selectedIndex = -1;
        instance = new PipPanel(activity);
        instance.initPanel(activity, pipView);
        return instance;
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

    @Override
    public void select(int index) {
        // Choosing the current index again does nothing, so applyItem is not repeated.
        if (index == selectedIndex)
            return;
        selectedIndex = index;
        PipItem pipItem = pipItems.get(index);

        applyItem(pipItem);
    }

    protected void initPanel(Activity activity, PipView pipView) {
        pipItems = PipItemProvider.getItems();
        this.pipView = pipView;
        List<String> items = new ArrayList<>();
        for (PipItem item : pipItems) {

            // One path per PipItem, so a list position matches the pipItems index used in
            // select.
            items.add("images/pip/" + item.fileName);
        }
        super.setItems(activity, items);
        if (selectedIndex == -1) {
            selectedIndex = 0;
        }
        select(selectedIndex);
    }

    protected void applyItem(PipItem pipItem) {
        pipView.setPipItem(pipItem);
    }
}
