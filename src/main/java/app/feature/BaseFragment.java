/*
 * Fragment base that captures the hosting activity as an IHomeFragmentInterface when it attaches.
 */
package app.feature;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.smart.armor.Iface.IHomeFragmentInterface;

/**
 * Base of the home screen's fragments. host is the hosting activity when it implements
 * IHomeFragmentInterface, set in onAttach, so it is ready by onCreateView.
 */
public class BaseFragment extends Fragment {
    protected IHomeFragmentInterface host;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // When the activity does not implement the interface, host stays null and subclasses must
        // check it.
        if (context instanceof IHomeFragmentInterface) {
            host = (IHomeFragmentInterface) context;
        }
    }
}
