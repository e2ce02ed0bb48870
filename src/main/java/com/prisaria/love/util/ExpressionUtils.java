/*
 * Turns text into a SpannableString in which matches of a caller-supplied regex are drawn as 21dp
 * emoji bitmaps looked up in EmotionTable. buildExpression compiles the pattern case-insensitively
 * and starts replaceEmoji at offset 0. replaceEmoji spans the first drawable match at or after
 * flag, then recurses from that match's end, so recursion depth grows by one per emoji drawn.
 * Exceptions are logged and the partly spanned string is still returned.
 */
package com.prisaria.love.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;

import com.prisaria.love.image.DisplayConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtils {
	
	public static void replaceEmoji(Context context,SpannableString spannableString,Pattern pattern, int flag)throws Exception {  
		Matcher matcher = pattern.matcher(spannableString);  
		int resId; 
		int index=0;  
		while (matcher.find()) {  
			String emoji=matcher.group();    
			// Matches that start before flag were already spanned by an earlier call in the
			// recursion.
			if (matcher.start()<flag) {  
				continue;  
			}  
			
			// unknown codes fall back to the first entry
			index=0; 
			for(int i = 0; i < EmotionTable.codes.length; i++) 
			{ 
				if(EmotionTable.codes[i].equals(emoji)) 
				{ 
					index = i; 
					break; 
				}
			}
			// codes and resIds are parallel arrays indexed together; a resource id of 0 draws
			// nothing and moves on to the next match.
			resId = EmotionTable.resIds[index]; 
			
		    Log.d(DisplayConfig.logTag, "resid===>"+resId);
		    if(resId!=0)
		    {
		    	Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		    	Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, AppHelper.dpToPx(context,21.0F),AppHelper.dpToPx(context,21.0F),false);
		    	ImageSpan av=new ImageSpan(context, newBitmap);  
		    	Log.d(DisplayConfig.logTag, "imageSpan==>"+av.toString());  
		    	int end = matcher.start()+emoji.length();
		    	Log.d(DisplayConfig.logTag, "end==>"+end);  
		    	spannableString.setSpan(av, matcher.start(), end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		    	if(end < spannableString.length()) {  
		    		Log.d(DisplayConfig.logTag, "spanstring==>"+spannableString);
		    		replaceEmoji(context,spannableString,pattern,end);
		    	}
		    	// Stops after one span because the recursive call has already handled every later
		    	// match.
		    	break;  
		    }
		}
		
	}  
	
	public static SpannableString buildExpression(Context context,String emojiStr,String expressionRegString) { 
		SpannableString spannableString=new SpannableString(emojiStr);  
		Pattern pattern = Pattern.compile(expressionRegString,Pattern.CASE_INSENSITIVE);  
		try{  
			replaceEmoji(context,spannableString,pattern,0);  
		}catch(Exception e){
			Log.e("dealExpression", e.getMessage());  
		}  
		return spannableString;  
	}  
}
