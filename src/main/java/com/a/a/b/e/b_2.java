package com.a.a.b.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;
import com.nostra13.universalimageloader.utils.L;

import java.lang.reflect.Field;

/**
 * ImageView version of the base class: each size falls back to the view's max width or height when
 * the base reports none.
 */
public class b_2
  extends ViewAware
{
  public b_2(ImageView imageView)
  {
    super(imageView);
  }
  
  public b_2(ImageView imageView, boolean flag)
  {
    super(imageView, flag);
  }
  
  // Reads a positive int field of ImageView by reflection, 0 if unset or unreadable
  private static int getImageViewFieldValue(Object target, String fieldName)
  {
    try
    {
      Field field = ImageView.class.getDeclaredField(fieldName);
      field.setAccessible(true);
      int value = ((Integer)field.get(target)).intValue();
      // Both 0 and Integer.MAX_VALUE are turned into 0, the same result as a failed lookup.
      if ((value > 0) && (value < Integer.MAX_VALUE)) {
        return value;
      }
    }
    catch (Exception e)
    {
      // Any reflection failure, such as a missing field or a non-Integer value, falls through to
      // return 0.
      L.e(e);
    }
    return 0;
  }
  
  @Override
  protected void setImageBitmapInto(Bitmap bitmap, View view)
  {
    ((ImageView)view).setImageBitmap(bitmap);
  }
  
  @Override
  protected void setImageDrawableInto(Drawable drawable, View view)
  {
    ((ImageView)view).setImageDrawable(drawable);
  }
  
  @Override
  public ViewScaleType getScaleType()
  {
    // When c.get() yields null, defers to the base result instead of using the view.
    ImageView imageView = (ImageView)viewRef.get();
    if (imageView != null) {
      return ViewScaleType.fromImageView(imageView);
    }
    return super.getScaleType();
  }
  
  public ImageView getWrappedView()
  {
    return (ImageView)super.getWrappedView();
  }
  
  @Override
  public int getHeight()
  {
    int height = super.getHeight();
    // The fallback is used only for a non-positive base height, and the result can still be 0.
    if (height <= 0)
    {
      ImageView imageView = (ImageView)viewRef.get();
      if (imageView != null) {
        height = getImageViewFieldValue(imageView, "mMaxHeight");
      }
    }
    return height;
  }
  
  @Override
  public int getWidth()
  {
    int width = super.getWidth();
    // The fallback is used only for a non-positive base width, and the result can still be 0.
    if (width <= 0)
    {
      ImageView imageView = (ImageView)viewRef.get();
      if (imageView != null) {
        width = getImageViewFieldValue(imageView, "mMaxWidth");
      }
    }
    return width;
  }
}
