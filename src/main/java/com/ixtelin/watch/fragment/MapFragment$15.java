/*
 * Action callback that returns true in every case, whatever mode and ManbuConfig.S520WORK_MODE
 * hold.
 */
package com.ixtelin.watch.fragment;

import com.ixtelin.watch.config.ManbuConfig;

class MapFragment$15 implements BaseFragment.ActionCallBack {
    final MapFragment fragment;

    MapFragment$15(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onAction() {
        if(this.fragment.mode == 1 && ManbuConfig.S520WORK_MODE != 1) {
            int workMode = ManbuConfig.S520WORK_MODE;
        }

        return true;
    }
}
