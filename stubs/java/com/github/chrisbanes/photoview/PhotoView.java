// Stand-in for PhotoView: a plain image view without pinch zoom; setRotationTo turns the whole view.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotationTo(float rotationDegree) {
        setRotation(rotationDegree);
    }
}
