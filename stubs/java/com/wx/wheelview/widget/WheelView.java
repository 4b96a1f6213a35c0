// Stand-in for wheelview's WheelView: a picker drawing wheelSize rows of the data list around the selected
// one. A vertical drag moves the selection one row per row height (wrapping when loop is on); on release
// a changed selection, and every setSelection, calls the listener. Skins are not drawn.
package com.wx.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the wheelview library's WheelView, which extends ListView and is generic in its item
 * type, this stub extends View directly and draws its rows itself.
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private List<?> data = new ArrayList<>();
    private WheelViewStyle style = new WheelViewStyle();
    private boolean loop;
    private int wheelSize = 3;
    private int current;
    private int downPosition;
    private float downY;
    private OnWheelItemSelectedListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * density);
        paint.setColor(0xFF333333);
    }

    public enum Skin {
        None
    }

    public static class WheelViewStyle {
        public int holoBorderColor;
        public float textAlpha = 1f;
        public float selectedTextZoom = 1f;
    }

    public interface OnWheelItemSelectedListener {
        void onItemSelected(int position, Object data);
    }

    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        invalidate();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        requestLayout();
    }

    public void setWheelData(List<?> data) {
        this.data = data;
        current = Math.max(0, Math.min(current, data.size() - 1));
        invalidate();
    }

    /**
     * The adapter here only supplies change notifications; unlike the library, where the adapter
     * builds the shown rows, the rows in this stub come only from setWheelData.
     */
    public void setWheelAdapter(ArrayWheelAdapter adapter) {
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                if (current >= data.size() && !data.isEmpty()) {
                    setSelection(data.size() - 1);
                }
                invalidate();
            }
        });
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        current = position;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(position, data.get(position));
        }
    }

    public int getCurrentPosition() {
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wheelSize * itemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float baseSize = paint.getTextSize();
        for (int row = -wheelSize / 2; row <= wheelSize / 2; row++) {
            int index = loop && !data.isEmpty() ? Math.floorMod(current + row, data.size()) : current + row;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            paint.setAlpha(row == 0 ? 255 : (int) (style.textAlpha * 255));
            paint.setTextSize(row == 0 ? baseSize * style.selectedTextZoom : baseSize);
            float y = getHeight() / 2f + row * itemHeight - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, y, paint);
        }
        paint.setTextSize(baseSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downPosition = current;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_UP) {
            int position = downPosition + Math.round((downY - event.getY()) / itemHeight);
            current = loop ? Math.floorMod(position, data.size()) : Math.max(0, Math.min(position, data.size() - 1));
            invalidate();
            if (event.getActionMasked() == MotionEvent.ACTION_UP && current != downPosition && listener != null) {
                listener.onItemSelected(current, data.get(current));
            }
        }
        return true;
    }
}
