// Stand-in for www.powersmarttv.com.ijkvideoview.IjkVideoView: a video view, here
// Android's own VideoView (which plays through android.media.MediaPlayer), with the renamed
// player-event listener K0 that the code implements.
package www.powersmarttv.com.ijkvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class IjkVideoView extends VideoView {
    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Player events, under their renamed names. */
    public interface K0 {
        void kM(int value);

        void XI();

        void kM();

        void K0();

        void handleMessage();
    }
}
