/*
 * A soft-keyboard layout that gives every parsed key its own key class and keeps the enter, space,
 * mode-change and code -101 keys so they can be restyled later. setEnterKeyAppearance chooses the
 * enter key's icon and label from the editor's IME options. setWideLayout either restores the mode
 * and -101 keys from copies made at parse time or folds the -101 key's width into the mode key.
 * The Keyboard constructor drives createKeyFromXml, so the keys are captured before any of these
 * calls.
 */
package app.keyboard.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

public final class LanguageKeyboard extends Keyboard
{
	private Key enterKey;
	private Key spaceKey;
	private Key modeKey;
	private Key shiftKey;
	private Key modeKeyWide;
	private Key shiftKeyWide;
	
	public final void setEnterKeyAppearance(Resources res, int options)
	{
		Intrinsics.checkNotNullParameter(res, "res");
		if(enterKey != null)
		{
			// The action bits and the no-enter flag are masked together. The flag alone therefore
			// matches IME_FLAG_NO_ENTER_ACTION, while the flag plus an action such as GO matches
			// no branch.
			int action = options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION);
			if(action != EditorInfo.IME_ACTION_GO)
			{
				if(action != EditorInfo.IME_ACTION_SEARCH)
				{
					if(action != EditorInfo.IME_ACTION_SEND)
					{
						if(action != EditorInfo.IME_ACTION_NEXT)
						{
							// Codes 0, 1 and any other value fall through to the default icon with
							// no label.
							if(action != EditorInfo.IME_FLAG_NO_ENTER_ACTION)
							{
								Intrinsics.checkNotNull(enterKey);
								enterKey.icon = res.getDrawable(2131558400);
								enterKey.label = null;
							}
							else
							{
								Intrinsics.checkNotNull(enterKey);
								enterKey.iconPreview = null;
								enterKey.icon = res.getDrawable(2131558400);
								enterKey.label = res.getText(2131624065);
							}
						}
						else
						{
							Intrinsics.checkNotNull(enterKey);
							enterKey.iconPreview = null;
							enterKey.icon = res.getDrawable(2131558403);
							enterKey.label = null;
						}
					}
					else
					{
						Intrinsics.checkNotNull(enterKey);
						enterKey.iconPreview = null;
						enterKey.icon = res.getDrawable(2131558405);
						enterKey.label = res.getText(2131624066);
					}
				}
				else
				{
					// SEARCH and the default case keep the existing iconPreview; the other
					// branches clear it.
					Intrinsics.checkNotNull(enterKey);
					enterKey.icon = res.getDrawable(2131558404);
					enterKey.label = null;
				}
			}
			else
			{
				Intrinsics.checkNotNull(enterKey);
				enterKey.iconPreview = null;
				enterKey.icon = res.getDrawable(2131558401);
				enterKey.label = null;
			}
		}
		else
		{
			return;
		}
	}
	
	/**
	 * wide true copies the parsed width and x of the mode key, and the parsed width and icons of
	 * the -101 key, back onto the live keys. wide false gives the mode key both parsed widths,
	 * e.g. 100 + 80 = 180, and collapses the -101 key to zero width with no icon. The layout must
	 * contain both keys.
	 */
	public final void setWideLayout(boolean wide)
	{
		if(wide)
		{
			Intrinsics.checkNotNull(modeKey);
			this.modeKey.width = this.modeKeyWide.width;
			Intrinsics.checkNotNull(modeKey);
			this.modeKey.x = this.modeKeyWide.x;
			Intrinsics.checkNotNull(shiftKey);
			this.shiftKey.width = this.shiftKeyWide.width;
			Intrinsics.checkNotNull(shiftKey);
			this.shiftKey.icon = this.shiftKeyWide.icon;
			Intrinsics.checkNotNull(shiftKey);
			this.shiftKey.iconPreview = this.shiftKeyWide.iconPreview;
		}
		else
		{
			Intrinsics.checkNotNull(modeKey);
			this.modeKey.width = this.modeKeyWide.width + this.shiftKeyWide.width;
			Intrinsics.checkNotNull(shiftKey);
			this.shiftKey.width = 0;
			Intrinsics.checkNotNull(shiftKey);
			this.shiftKey.icon = null;
			Intrinsics.checkNotNull(shiftKey);
			this.shiftKey.iconPreview = null;
		}
	}
	
	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser)
	{
		Intrinsics.checkNotNullParameter(res, "res");
		Intrinsics.checkNotNullParameter(parent, "parent");
		Intrinsics.checkNotNullParameter(parser, "parser");
		final Key key = new InsideAdjustedKey(res, parent, x, y, parser);
		Log.d("Keyboard : key", "" + key);

		// The first code decides which key is kept: 10 for enter, 32 for space,
		// KEYCODE_MODE_CHANGE for mode, and -101 for the key setWideLayout resizes. If codes
		// repeat, the last key parsed wins.
		final int code = key.codes[0];
		if(code == 10)
		{
			this.enterKey = key;
		}
		else if(code == 32)
		{
			this.spaceKey = key;
		}
		else if(code == Keyboard.KEYCODE_MODE_CHANGE)
		{
			this.modeKey = key;
			// A second key built from the same XML keeps the parsed geometry and icons, because
			// setWideLayout overwrites the live key and restores it from this copy.
			this.modeKeyWide = new InsideAdjustedKey(res, parent, x, y, parser);
		}
		else if(code == -101)
		{
			this.shiftKey = key;
			this.shiftKeyWide = new InsideAdjustedKey(res, parent, x, y, parser);
		}

		return key;
	}
	
	public LanguageKeyboard(Context context, int xmlLayoutResId)
	{
		Intrinsics.checkNotNullParameter(context, "context");
		super(context, xmlLayoutResId);
	}
	
	/**
	 * Used for every parsed key; only keys whose first code is KEYCODE_CANCEL hit-test
	 * differently.
	 */
	public static final class InsideAdjustedKey extends Key
	{
		@Override
		public boolean isInside(int x, int y)
		{
			// Cancel keys have their touch area shifted up by 10 pixels
			return super.isInside(x, this.codes[0] == Keyboard.KEYCODE_CANCEL ? y - 10 : y);
		}
		
		public InsideAdjustedKey(Resources res, Row parent, int x, int y, XmlResourceParser parser)
		{
			Intrinsics.checkNotNullParameter(res, "res");
			Intrinsics.checkNotNullParameter(parent, "parent");
			Intrinsics.checkNotNullParameter(parser, "parser");
			super(res, parent, x, y, parser);
		}
	}
}
