package com.a.a.b.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.h;

import java.lang.reflect.Field;

/**
 * ImageView version of the base class: each size falls back to the view's max width or height when
 * the base reports none.
 */
public class b_2
  extends d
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
  private static int a(Object target, String fieldName)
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
      com.a.a.c.d.a(e);
    }
    return 0;
  }
  
  @Override
  protected void a(Bitmap bitmap, View view)
  {
    ((ImageView)view).setImageBitmap(bitmap);
  }
  
  @Override
  protected void a(Drawable drawable, View view)
  {
    ((ImageView)view).setImageDrawable(drawable);
  }
  
  @Override
  public h c()
  {
    // When c.get() yields null, defers to the base result instead of using the view.
    ImageView imageView = (ImageView)c.get();
    if (imageView != null) {
      return h.a(imageView);
    }
    return super.c();
  }
  
  public ImageView g()
  {
    return (ImageView)super.d();
  }
  
  @Override
  public int b()
  {
    int height = super.b();
    // The fallback is used only for a non-positive base height, and the result can still be 0.
    if (height <= 0)
    {
      ImageView imageView = (ImageView)c.get();
      if (imageView != null) {
        height = a(imageView, "mMaxHeight");
      }
    }
    return height;
  }
  
  @Override
  public int a()
  {
    int width = super.a();
    // The fallback is used only for a non-positive base width, and the result can still be 0.
    if (width <= 0)
    {
      ImageView imageView = (ImageView)c.get();
      if (imageView != null) {
        width = a(imageView, "mMaxWidth");
      }
    }
    return width;
  }
  
  @Override
  public View d()
  {
    return g();
  }
}
