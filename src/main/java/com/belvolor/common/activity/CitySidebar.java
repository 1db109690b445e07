package com.belvolor.common.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A column of the list's section names; touching one moves the list to that section.
 */
public class CitySidebar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public CitySidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        invalidate();
    }

    private SectionIndexer getIndexer() {
        final ListAdapter adapter = listView == null ? null : listView.getAdapter();
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final SectionIndexer indexer = getIndexer();
        if (indexer == null || indexer.getSections().length == 0) {
            return;
        }
        final Object[] sections = indexer.getSections();
        final float height = (float) getHeight() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), getWidth() / 2f,
                    height * i + (height + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return super.onTouchEvent(event);
        }
        final SectionIndexer indexer = getIndexer();
        if (indexer == null || indexer.getSections().length == 0 || getHeight() == 0) {
            return true;
        }
        final int count = indexer.getSections().length;
        final int i = Math.max(0, Math.min(count - 1, (int) (event.getY() * count / getHeight())));
        listView.setSelection(indexer.getPositionForSection(i));
        return true;
    }
}
