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
 * holder hands out no canvas. This holder draws each frame on a Bitmap of the view's size, or of
 * the size the view fixed for its surface, and keeps the last posted one in {@link #frame}.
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
		int fixedWidth, fixedHeight;

		@Override
		public void setFixedSize(int width, int height) {
			fixedWidth = width;
			fixedHeight = height;
		}

		@Override
		public Canvas lockCanvas() {
			int w = fixedWidth > 0 ? fixedWidth : view.getWidth();
			int h = fixedHeight > 0 ? fixedHeight : view.getHeight();
			if (w <= 0 || h <= 0) return null;
			drawing = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frame = drawing;
		}
	}
}
