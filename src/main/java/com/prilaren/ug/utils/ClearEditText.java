/*
 * An EditText that shows a clear icon in the right compound-drawable slot only while it has focus
 * and holds text, and empties the field when a touch is released over that icon. Visibility is
 * driven by both the focus listener and the text watcher, which the view registers on itself
 * during construction. Hiding the icon puts null in the slot, so the right drawable also serves as
 * the flag that the touch check reads.
 */
package com.prilaren.ug.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.prilaren.ug.R;

public class ClearEditText extends EditText implements
		TextWatcher, View.OnFocusChangeListener
{

	private Drawable clearIcon;
	private boolean focused;
	
	public ClearEditText(Context context)
	{
		this(context, null);

	}

	public ClearEditText(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initClearIcon();
	}


	private void initClearIcon()
	{
		// Uses a right drawable from XML if one is set, otherwise the default resource. Bounds are
		// set because setCompoundDrawables draws with the drawable's own bounds.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null)
		{
			clearIcon = getResources().getDrawable(R.drawable.ic_edit_clear);
		}
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
				clearIcon.getIntrinsicHeight());

		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	// 只要是控件触屏，就会触发这个方法（不断地移动也会触发）

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)// 如果手指抬起
		{
			if (getCompoundDrawables()[2] != null)// 如果右边的小图片没有被隐藏
			{
				// 获取抬起时的横坐标和纵坐标
				int x = (int) event.getX();
				int y = (int) event.getY();
				// 获取右边小图片资源
				Drawable rightIcon = getCompoundDrawables()[2];
				// 获取右边小图片的高度
				int iconHeight = rightIcon.getBounds().height();
				// 获取小图片距离上方的边距
				int pading = (getHeight() - iconHeight) / 2;
				// 判断手指抬起时的x位置是否说正好位于小图片的范围内
				// getPaddingRight:图片右边和edittext右边的距离
				// getWidth - getTotalPaddingRight:是图片左边和edittext左边的距离
				// getWidth - getPaddingRight:是edittext最右边的距离
				boolean isRignht = (x > (getWidth() - getTotalPaddingRight()))
						&& (x < (getWidth() - getPaddingRight()));
				// A 100px-tall field with a 40px icon gives pading 30, so y must lie in (30, 70),
				// and x must fall between the icon's left edge and the right padding.
				if (isRignht && (y > pading && y < iconHeight + pading))
				{// 如果在范围内，让输入的文字为空
					setText("");
				}
			}
		}
		// The event still reaches EditText, so cursor placement and focus keep working after a
		// clear.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		this.focused = hasFocus;
		if (focused)
		{
			if (getText().length() > 0)
			{
				setClearIconVisible(true);
			}
			else
			{
				setClearIconVisible(false);
			}
		}
		else
		{
			setClearIconVisible(false);
		}
	}

	protected void setClearIconVisible(boolean visible)
	{
		Drawable right = visible ? clearIcon : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (focused)
		{
			setClearIconVisible(s.length() > 0);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{

	}

	@Override
	public void afterTextChanged(Editable s)
	{
	}
}
