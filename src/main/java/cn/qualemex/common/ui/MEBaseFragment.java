/*
 * Base fragment that keeps the view it was given and hands that same view back whenever the
 * fragment recreates its view, instead of inflating again.
 */
package cn.qualemex.common.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MEBaseFragment extends Fragment {

    private View mCachedView;

    /**
     * Returns the view created earlier, detached from its previous parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mCachedView != null) {
            // A view can have only one parent, so it is removed from its old container before
            // being returned.
            ViewGroup parent = (ViewGroup) mCachedView.getParent();
            if (parent != null) {
                parent.removeView(mCachedView);
            }
        }
        // On the first call nothing is cached, so null is returned unless a subclass supplies the
        // view.
        return mCachedView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCachedView = view;
    }

    public void onBackPressed() {

    }
}
