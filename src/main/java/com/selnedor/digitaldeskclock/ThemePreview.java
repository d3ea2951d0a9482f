/*
 * Previews a saved theme file and, on request, copies its settings into the default shared
 * preferences that TexturePicker reads. onCreate loads the file named by the "filename" extra with
 * "t_" prefixed. LoadTheme parses the texture, gradient and two colors, draws them on the preview
 * views and keeps the parsed strings in fields. ApplyTheme later writes those fields, so it
 * depends on LoadTheme having filled them. Tapping the layout or the exit button closes the
 * preview; the apply button saves, shows a toast and closes.
 */
package com.selnedor.digitaldeskclock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ThemePreview extends Activity
{
	/**
	 * Clock and background colors as "#RRGGBB" strings. The texture and gradient strings use the
	 * "name alpha" form that TexturePicker saves.
	 */
	private String clockcolor;
	private String bgcolor;
	private String texturestring;
	private String gradientstring;
	private float txtralpha;
	private float gradalpha;
	
	public static String TAG = "themepreview"; 
	private String themeName; 
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_preview);
		Intent i = getIntent();
		
		// openFileInput reads the file from the app's private storage.
		LoadTheme("t_" + i.getStringExtra("filename"));
		
		ImageButton exit = (ImageButton) findViewById(R.id.exitbutton);
		Button apply = (Button) findViewById(R.id.applybutton);
		themeName = i.getStringExtra("filename");
		apply.setText("Apply '" + themeName + "'");
		apply.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ApplyTheme();
				Toast toast = Toast.makeText(ThemePreview.this, "'" + themeName + "' Applied Successfully", Toast.LENGTH_SHORT);
				toast.show();
				finish();
				
			}
		});

		exit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		}); 
	}
// need: background, gradient, texture level, texture, clock color. 
	
	
	public void LoadTheme(String filename)
	{
		  String themestring="";
		  try
		  {
		   FileInputStream fin = openFileInput(filename);
		   InputStreamReader isr = new InputStreamReader(fin);
		   BufferedReader buffreader = new BufferedReader(isr);

		   String readString = buffreader.readLine();
		   while(readString != null)
		   {
		       // Lines are joined with no separator, so a line break between two fields would
		       // merge them into one.
		       themestring += readString;
		       readString = buffreader.readLine();
		   }

		   isr.close();        
		   fin.close();        
		  }
		  catch (IOException e)
		  {
		   // On failure the string stays as read so far, and the check below closes the preview.
		   Log.d(TAG, "error, IO exception caught");
		  }
		  Log.d(TAG, themestring);
		  
		  // The space-separated fields hold the texture name and alpha, then the gradient's.
		  String[] fields = themestring.split(" ");
		  // The parsing below needs all six fields.
		  if (fields.length < 6)
		  {
			  Toast.makeText(this, "Theme could not be loaded", Toast.LENGTH_SHORT).show();
			  finish();
			  return;
		  }
		  this.texturestring = fields[0] + " " + fields[1];
		  this.gradientstring = fields[2] + " " + fields[3];
		  // The texture (e.g. "pat3 0.45") and the gradient (e.g. "grad2 0.3") have 4- and
		  // 5-character names as in TexturePicker.
		  String txtname = texturestring.substring(0, 4);
		  String gradname = gradientstring.substring(0, 5);
		  // Parses the alpha after the name and its space, for example 0.45 from "pat3 0.45".
		  txtralpha = Float.parseFloat(texturestring.substring(5));
		  gradalpha = Float.parseFloat(gradientstring.substring(6));
		  RelativeLayout layout = (RelativeLayout) findViewById(R.id.themepreviewlayout);
		  layout.setOnClickListener(new View.OnClickListener()
		  {
			  @Override
			public void onClick(View v)
			{
				  finish();
			}			  
		  });
		  
		   ImageView textureView = (ImageView) findViewById(R.id.previewtexture);
		   ImageView gradientView = (ImageView) findViewById(R.id.previewgradient);
		   int resource = getResources().getIdentifier(txtname, "drawable", getPackageName()); 
		   textureView.setImageResource(resource);

		   int gradresource = getResources().getIdentifier(gradname, "drawable", getPackageName()); 
		   gradientView.setImageResource(gradresource);
		   textureView.setAlpha(txtralpha);
		   gradientView.setAlpha(gradalpha);
		   
		   // After the texture and gradient come two colors as negative decimal ints, e.g.
		   // "-16777216 -13421773" gives clock 0xFF000000 and background 0xFF333333.
		   String colorstring = getColorInt(fields[4] + " " + fields[5]);
		   int[] colorInts = stringToIntegers(colorstring);
		   // Masking to 24 bits gives opaque "#RRGGBB" strings, the same form TexturePicker saves.
		   this.clockcolor = String.format("#%06X", (0xFFFFFF & colorInts[0]));
		   this.bgcolor = String.format("#%06X", (0xFFFFFF & colorInts[1]));
		   layout.setBackgroundColor(Color.parseColor(bgcolor));
		   
		   ArrayList<ImageView> al = new ArrayList<ImageView>();
		   al.add((ImageView) findViewById(R.id.p_h1));
		   al.add((ImageView) findViewById(R.id.p_h2));
		   al.add((ImageView) findViewById(R.id.p_div));
		   al.add((ImageView) findViewById(R.id.p_m1));
		   al.add((ImageView) findViewById(R.id.p_m2));
		   
		   // Tints the five clock images (two hour digits, the divider, two minute digits) with
		   // the theme's clock color.
		   for(int i = 0; i < 5; i++)
		   {
			   al.get(i).setColorFilter(Color.parseColor(clockcolor), PorterDuff.Mode.MULTIPLY);
		   }
		   
		    
	}
	
	public void ApplyTheme()
	{
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
	    SharedPreferences.Editor editor = p.edit();
	    // These are the keys and formats that TexturePicker's TSettingsGetter parses, so the theme
	    // appears there once committed.
	    editor.putString("gradient", gradientstring);
	    editor.putString("texture settings", texturestring); 
	    editor.putString("background color", bgcolor);
	    editor.putString("clock_color_preference", clockcolor);
	    editor.commit();
	}

	
	
	public String getColorInt(String input) // collects the '-'-prefixed numbers, without spaces
	{ 
		String s1 = "";
		for(int i = 0; i < input.length(); i++)
		{
			if(input.charAt(i) == '-')
			{
				// From each '-', copies characters up to the next space. "-16777216 -13421773"
				// therefore becomes "-16777216-13421773". A number with no leading '-' is skipped,
				// and the copy of the last number ends when charAt passes the end and the catch
				// breaks out.
				try{for(int k = i; (input.charAt(k) != ' ') && (k < input.length()); k++) s1 += input.charAt(k);}
				catch(IndexOutOfBoundsException e){break;}
				
			}
		}
		return s1;
	}
	
	public int[] stringToIntegers(String input) // starts at 1
	{ 
		int start = 1;
		String s1 = "-";
		String s2 = "-";
		// s1 already holds the first '-', so the loop copies the digits up to the second '-':
		// "16777216" from "-16777216-13421773". Both numbers must be negative, or charAt runs past
		// the end and throws.
		for(start = 1; input.charAt(start) != '-'; start++) s1 += input.charAt(start);
		int[] values = {Integer.parseInt(s1), 0};
		// Skips the second '-', which s2 already holds, so the rest parses as -13421773.
		start++;
		for(int k = start; k < input.length(); k++) s2 += input.charAt(k);
		values[1] = Integer.parseInt(s2);
		return values; 
	}
}
