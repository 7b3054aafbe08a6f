package com.easemob.redpacketui.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Stand-in for the Easemob RedPacket UI's pay-password step, which follows a bound card. Cards
 * are bound through the RedPacket server, which cannot be reached here, so the step is never
 * reached and shows nothing.
 */
public class SetPayPasswordFragment extends Fragment {
    public static SetPayPasswordFragment newInstance(String bankCardId) {
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bank_card_id", bankCardId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
