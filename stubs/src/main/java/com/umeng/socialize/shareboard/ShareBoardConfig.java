package com.umeng.socialize.shareboard;

/**
 * Stand-in for the Umeng share SDK's ShareBoardConfig. The stand-in board is a plain list dialog,
 * so where it sits and how its items look are fixed.
 */
public class ShareBoardConfig {
    public static final int SHAREBOARD_POSITION_CENTER = 2;
    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;

    public void setShareboardPostion(int position) {
    }

    public void setMenuItemBackgroundShape(int shape) {
    }
}
