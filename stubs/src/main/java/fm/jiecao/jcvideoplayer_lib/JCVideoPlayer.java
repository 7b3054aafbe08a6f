package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for JCVideoPlayer's player view (the library is not served by any registry here).
 * Its obfuscated a(url, pic, title) is the set-up call and the static c() the release of any
 * playing video. The stand-in plays nothing: set up, it is named by the video's title for
 * accessibility, and it has nothing to release.
 */
public class JCVideoPlayer extends FrameLayout {

    public JCVideoPlayer(Context context) {
        super(context);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean a(String url, String pic, String title) {
        setContentDescription(title);
        return true;
    }

    public static void c() {
    }
}
