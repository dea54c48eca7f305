// Replacement for the SwipeBackLayout library's activity (served by no registry): the content view
// is set inside a SwipeBackLayout. It extends the app's BaseFragmentActivity, whose initialize,
// processTaskFinish and onClick ArtistHomeActivity overrides (BaseActivity's protected
// showNoDataView would clash with ArtistHomeActivity's private one).
package me.imid.swipebacklayout.lib.app;

import com.quaviro.yinyuestage.Base.BaseFragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public abstract class SwipeBackActivity extends BaseFragmentActivity {
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackLayout getSwipeBackLayout() {
        if (swipeBackLayout == null) {
            swipeBackLayout = new SwipeBackLayout(this);
        }
        return swipeBackLayout;
    }

    @Override
    public void setContentView(int layoutResID) {
        SwipeBackLayout layout = getSwipeBackLayout();
        layout.removeAllViews();
        getLayoutInflater().inflate(layoutResID, layout, true);
        super.setContentView(layout);
    }

    public void scrollToFinishActivity() {
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
