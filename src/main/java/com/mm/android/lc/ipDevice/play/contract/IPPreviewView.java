package com.mm.android.lc.ipDevice.play.contract;

import com.lorreno.videoview.PlayerPresenter;
import com.mm.android.lc.ipDevice.play.CoverViewHolder;

/**
 * The LAN live preview screen: it hears its windows' cover buttons and hands its video view the
 * covers to draw.
 */
public interface IPPreviewView extends CoverViewHolder.ActionListener {
    PlayerPresenter getPlayerHelper();
}
