package app.mainmodel;

import android.view.View;

import app.billing.SettingsFile;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

/**
 * target has a different type per role: a BottomSheetDragHandleView for a(View) and a SettingsFile
 * for apply(). Calling the other role's method throws ClassCastException.
 */
public final class SheetDragPredicate implements u5.c, k0.j_2 {
    public final Object target;

    public SheetDragPredicate(Object obj) {
        this.target = obj;
    }

    @Override
    public final boolean a(View view) {
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        int i = BottomSheetDragHandleView.m;
        return bottomSheetDragHandleView.c();
    }

    @Override
    public final Object apply(Object obj) {
        return ((SettingsFile) this.target).saveSettings((String) obj);
    }
}
