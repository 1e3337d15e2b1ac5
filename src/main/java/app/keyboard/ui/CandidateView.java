/*
 * Draws a horizontally scrolling strip of word suggestions and passes a tapped word's index to
 * SoftKeyboard.pickSuggestion. setSuggestions stores a copy of the list. Each onDraw lays the
 * words out left to right, totals their widths into scrollRange, and records as highlightIndex the
 * word under the last touch x. onTouchEvent gives touches first to a GestureDetector, whose scroll
 * handler drags the strip and sets dragging; other touches store their x in selectedOffset and
 * pick highlightIndex. setService must run before a pick can reach the keyboard.
 */
package app.keyboard.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.teltator.ukrainiankeyboard.Keyboard.SoftKeyboard;

import java.util.ArrayList;
import java.util.List;

public final class CandidateView extends View
{
	public static final Companion DEFAULT_STYLE = new Companion((DefaultConstructorMarker)null);
	private static final int MAX_SUGGESTIONS;
	private static final int NO_SELECTION;
	private static final int SCROLL_STEP;
	private static final int WORD_PADDING;
	private static final ArrayList EMPTY_LIST;
	/**
	 * colorNormal paints an unbolded first word, colorBold the bold word, and colorAlt the other
	 * words and the separator lines.
	 */
	private int colorNormal;
	private int colorBold;
	private int colorAlt;
	/**
	 * Selector drawable drawn behind the touched word; its padding also adds to the measured
	 * height.
	 */
	private Drawable divider;
	private int minHeight;
	private Paint paint;
	private GestureDetector gestureDetector;
	private List suggestions;
	/**
	 * Touch x in view coordinates, or NO_SELECTION; onDraw adds scrollX to it before comparing it
	 * with word positions.
	 */
	private int selectedOffset;
	private int highlightIndex;
	private Rect padding;
	private final int[] wordWidths;
	private final int[] wordStarts;
	/**
	 * Set once a scroll gesture starts and cleared on ACTION_DOWN; while it is true, no word is
	 * highlighted or picked on release.
	 */
	private boolean dragging;
	private int scrollOffset;
	private boolean boldFirst;
	private SoftKeyboard soft;
	/**
	 * Total word width from the last onDraw; it is the scroll range and the right limit for
	 * dragging.
	 */
	private int scrollRange;
	
	public static final int getScrollRange(CandidateView view)
	{
		return view.scrollRange;
	}
	
	public static final void setDragging(CandidateView view, boolean dragging)
	{
		view.dragging = dragging;
	}
	
	public static final void setScrollOffset(CandidateView view, int offset)
	{
		view.scrollOffset = offset;
	}
	
	private final void resetHighlight()
	{
		try
		{
			selectedOffset = NO_SELECTION;
			invalidate();
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Moves the scroll position SCROLL_STEP pixels toward scrollOffset and snaps to it rather than
	 * overshooting. invalidate brings another onDraw, which calls this again until the two match.
	 * From 0 toward 50 the steps are 20, 40, then 50 with a layout request.
	 */
	private final void animateScroll()
	{
		try
		{
			var value = getScrollX();
			if(scrollOffset > value)
			{
				value += SCROLL_STEP;
				if(value >= scrollOffset)
				{
					value = scrollOffset;
					requestLayout();
				}
			}
			else
			{
				value -= SCROLL_STEP;
				if(value <= scrollOffset)
				{
					value = scrollOffset;
					requestLayout();
				}
			}

			scrollTo(value, getScrollY());
			invalidate();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public CandidateView(Context context)
	{
		Intrinsics.checkNotNullParameter(context, "context");
		super(context);
		selectedOffset = NO_SELECTION;
		wordWidths = new int[MAX_SUGGESTIONS];
		wordStarts = new int[MAX_SUGGESTIONS];

		// A failure here is only printed and can leave paint or gestureDetector null; later null
		// checks on them then throw inside those methods' own catch blocks.
		try
		{
			divider = context.getResources().getDrawable(android.R.drawable.list_selector_background);
			Intrinsics.checkNotNull(divider);
			divider.setState(new int[]{
				android.R.attr.state_enabled,
				android.R.attr.state_focused,
				android.R.attr.state_window_focused,
				android.R.attr.state_pressed
			});

			final var resources = context.getResources();
			setBackgroundColor(resources.getColor(2131034184));
			colorNormal = resources.getColor(2131034185);
			colorBold = resources.getColor(2131034187);
			colorAlt = resources.getColor(2131034186);
			minHeight = resources.getDimensionPixelSize(2131099736);
			paint = new Paint();
			Intrinsics.checkNotNull(paint);
			paint.setColor(colorNormal);
			Intrinsics.checkNotNull(paint);
			paint.setAntiAlias(true);
			Intrinsics.checkNotNull(paint);
			paint.setTextSize((float)resources.getDimensionPixelSize(2131099735));
			Intrinsics.checkNotNull(paint);
			paint.setStrokeWidth(0.0F);
			// dx is the distance moved since the last scroll event and is positive as the finger
			// moves left. The target is clamped at 0, and a step that would carry the right edge
			// past scrollRange is undone. Example: width 400, range 600, scrollX 180, dx 30 gives
			// 210; 400 + 210 = 610 exceeds 600, so the target stays 180. scrollOffset gets the
			// same value, so onDraw does not animate back.
			gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
				{
					Intrinsics.checkNotNullParameter(e2, "e2");
					CandidateView.setDragging(CandidateView.this, true);
					int target = getScrollX();
					target += (int)dx;
					if(target < 0)
					{
						target = 0;
					}

					if(CandidateView.this.getWidth() + target > CandidateView.getScrollRange(CandidateView.this))
					{
						target -= (int)dx;
					}

					CandidateView.setScrollOffset(CandidateView.this, target);
					CandidateView.this.scrollTo(target, getScrollY());
					CandidateView.this.invalidate();
					return true;
				}
			});
			this.setHorizontalFadingEdgeEnabled(true);
			this.setWillNotDraw(false);
			this.setHorizontalScrollBarEnabled(false);
			this.setVerticalScrollBarEnabled(false);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public int computeHorizontalScrollRange()
	{
		return scrollRange;
	}

	public final void clearContent()
	{
		suggestions = EMPTY_LIST;
		selectedOffset = NO_SELECTION;
		highlightIndex = -1;
		invalidate();
	}

	/**
	 * The copy keeps later changes by the caller out of the drawn list, and a null list leaves the
	 * strip empty. boldFirst true bolds word 0, false bolds word 1. Scrolling restarts at 0.
	 */
	public final void setSuggestions(List list, boolean completions, boolean boldFirst)
	{
		try
		{
			clearContent();
			if(list != null)
			{
				suggestions = new ArrayList<>(list);
			}

			this.boldFirst = boldFirst;
			scrollTo(0, 0);
			scrollOffset = 0;
			invalidate();
			requestLayout();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Intrinsics.checkNotNullParameter(canvas, "canvas");
		try
		{
			super.onDraw(canvas);
			scrollRange = 0;

			if(suggestions == null)
			{
				return;
			}

			// Background padding is read only on the first draw that has suggestions; its top is
			// where the highlight and separators begin.
			if(padding == null)
			{
				padding = (new Rect(0, 0, 0, 0));
				if(getBackground() != null)
				{
					final var background = getBackground();
					final var backgroundPadding = padding;
					Intrinsics.checkNotNull(backgroundPadding);
					background.getPadding(backgroundPadding);
				}
			}

			final var values = suggestions;
			Intrinsics.checkNotNull(values);
			int count = values.size();
			int height = getHeight();
			final var padding = this.padding;
			final var paint = this.paint;
			final int touchX = selectedOffset;
			final var scrollX = getScrollX();
			int x = 0;
			boolean dragging = this.dragging;
			boolean boldFirst = this.boldFirst;
			Intrinsics.checkNotNull(paint);
			// Centres the text vertically: height 100 and text size 40 give a top of 30, and an
			// ascent of -37 puts the baseline at 67.
			final float textTop = ((float)height - paint.getTextSize()) / 2;
			Intrinsics.checkNotNull(paint);
			final var y = (int)(textTop - paint.ascent());

			for(int i = 0; i < count; ++i)
			{
				final var list = suggestions;
				Intrinsics.checkNotNull(list);
				final String word = (String)list.get(i);
				Intrinsics.checkNotNull(paint);
				// WORD_PADDING is added on both sides, so an 80 px word takes 200 px, its text
				// starts 60 px in, and its separator is drawn at x + 200.5.
				final var wordWidth = (int)paint.measureText(word) + WORD_PADDING * 2;
				wordStarts[i] = x;
				wordWidths[i] = wordWidth;
				paint.setColor(colorNormal);
				// touchX is relative to the view and x to the content, so scrollX is added before
				// the hit test.
				final int touchPosition = touchX + scrollX;
				if(touchPosition >= x && touchPosition < x + wordWidth && !dragging)
				{
					if(canvas != null)
					{
						canvas.translate(x, 0.0F);
						Intrinsics.checkNotNull(divider);
						Intrinsics.checkNotNull(padding);
						divider.setBounds(0, padding.top, wordWidth, height);
						Intrinsics.checkNotNull(divider);
						divider.draw(canvas);
						canvas.translate(-x, 0.0F);
					}
					highlightIndex = i;
				}

				if(canvas != null)
				{
					// Only one word is bold: index 1 when boldFirst is false, index 0 when it is
					// true. An unbolded word 0 keeps colorNormal.
					if(1 == i && !boldFirst || i == 0 && boldFirst)
					{
						paint.setFakeBoldText(true);
						paint.setColor(colorBold);
					}
					else if(i != 0)
					{
						paint.setColor(colorAlt);
					}

					canvas.drawText(word, (float)(x + WORD_PADDING), (float)y, paint);
					paint.setColor(colorAlt);
					final float lineX = 0.5F + ((float)x + wordWidth);
					Intrinsics.checkNotNull(padding);
					canvas.drawLine(lineX, (float)padding.top, lineX, (float)(height + 1), paint);
					paint.setFakeBoldText(false);
				}
				x += wordWidth;
			}

			this.scrollRange = x;
			if(scrollOffset != getScrollX())
			{
				this.animateScroll();
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		try
		{
			final var width = resolveSize(50, widthMeasureSpec);
			final var rect = new Rect();
			final var divider = this.divider;

			Intrinsics.checkNotNull(divider);
			divider.getPadding(rect);
			final var paint = this.paint;
			Intrinsics.checkNotNull(paint);
			int height = (int)paint.getTextSize();
			// Desired height is the text size plus minHeight plus the selector's top and bottom
			// padding, e.g. 40 + 60 + 4 + 4 = 108, which is then fitted to the spec.
			height = resolveSize(height + minHeight + rect.top + rect.bottom, heightMeasureSpec);
			setMeasuredDimension(width, height);
		}
		catch(Exception exception)
		{
			exception.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me)
	{
		Intrinsics.checkNotNullParameter(me, "me");
		try
		{
			Intrinsics.checkNotNull(gestureDetector);
			// When the detector reports the event as handled, such as a scroll, the tap logic
			// below is skipped.
			if(gestureDetector.onTouchEvent(me))
			{
				return true;
			}

			int action = me.getAction();
			int x = (int)me.getX();
			int y = (int)me.getY();
			selectedOffset = x;

			switch(action)
			{
				case MotionEvent.ACTION_UP: {
					// soft comes from setService; until then this null check throws and the
					// exception is only printed.
					if(!dragging && highlightIndex >= 0)
					{
						Intrinsics.checkNotNull(soft);
						soft.pickSuggestion(highlightIndex);
					}

					highlightIndex = -1;
					resetHighlight();
					requestLayout();
					break;
				}

				case MotionEvent.ACTION_DOWN: {
					dragging = false;
					invalidate();
					break;
				}

				case MotionEvent.ACTION_MOVE:
					// Sliding to or above the top edge picks the highlighted word at once.
					// Clearing the index keeps ACTION_UP from picking it a second time.
					if(y <= 0 && highlightIndex >= 0)
					{
						Intrinsics.checkNotNull(soft);
						soft.pickSuggestion(highlightIndex);
						highlightIndex = -1;
					}

					invalidate();
					break;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return true;
	}

	public final void setService(SoftKeyboard listener)
	{
		Intrinsics.checkNotNullParameter(listener, "listener");
		soft = listener;
	}
	
	static
	{
		NO_SELECTION = -1;
		MAX_SUGGESTIONS = 32;
		SCROLL_STEP = 20;
		WORD_PADDING = 60;
		EMPTY_LIST = new ArrayList();
	}
	
	public static final class Companion
	{
		public Companion(DefaultConstructorMarker marker)
		{
			this();
		}

		private Companion()
		{
			
		}
	}
}
