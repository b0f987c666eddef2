package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the device's display, not part of the game: under Robolectric a SurfaceView's
 * holder hands out no canvas. This holder draws each frame on a view-sized Bitmap and keeps the
 * last posted one in {@link #frame}.
 */
@Implements(SurfaceView.class)
public class DisplayShadow extends ShadowSurfaceView {
	public static volatile Bitmap frame;

	@RealObject
	SurfaceView view;
	final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public class Holder extends FakeSurfaceHolder {
		Bitmap drawing;

		@Override
		public Canvas lockCanvas() {
			if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
			drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frame = drawing;
		}
	}
}
