/*
 * Displays an integer as a row of tiles: setNumber stores it, and updateDigit writes its digits
 * right-aligned into digits, optionally preceded by a prefix tile, then passes that slice to the
 * inherited update. previous holds the last shown number, so an unchanged value does no work.
 */
package com.melverio.game.racingengine.widget.frames;

import com.melverio.game.racingengine.Racing;
import com.melverio.game.racingengine.core.texture.Texture;

public class NumberFrames extends TileFrames {

	
	/**
	 * MIN_VALUE makes the first setNumber redraw; a new prefix shows only after the number
	 * changes.
	 */
	public int previous = Integer.MIN_VALUE;
	
	public int number = 0;
	
	public int[] digits = null;

    public int prefix = -1;

	public NumberFrames(Texture texture, float charwidth, float charheight, float margin, int charnum){
		super(texture, charwidth, charheight, margin, charnum);
		digits = new int[charnum];
	}

    public NumberFrames(Texture texture, float margin, int charnum){
        super(texture, margin, charnum);
        digits = new int[charnum];
    }

    public NumberFrames(Texture texture, float charwidth, float charheight, float margin, int charnum, TileMapper mapper){
        this(texture, charwidth, charheight, margin, charnum);
        tilemapper = mapper;
    }

    public void setNumber(int number){
		this.number = number ;
		this.updateDigit();
	}

	
	/**
	 * With maxchars 5, 305 fills digits[2..4] with 3, 0, 5 and start is 2; prefix 10 then sets
	 * digits[1] = 10 and calls update(digits, 1, 4). The digits and the prefix must fit in the
	 * array.
	 */
	public void updateDigit(){

		if(number != this.previous){
			this.previous = number;
			int start = intToDigits(number, this.digits, this.maxchars);
            if(prefix != -1){
                start--;
                digits[start] = prefix;
            }
			this.update(this.digits, start, this.maxchars - start);
		}
		
	}

    public void setPrefix(int prefix){
        this.prefix = prefix;
    }

    private static int intToDigits(int num, int digits[], int lastdigit){
        // Zero takes this branch so it still writes one digit; the loop would write none.
        if(num < 10){
            lastdigit --;
            digits[lastdigit] = num;
        }else{
            while(num > 0){
                lastdigit--;
                digits[lastdigit] = num % 10;
                num = num / 10;
            }
        }
        return lastdigit;
    }
	
	
	/**
	 * Sizes scale by the smaller screen ratio, which keeps glyph proportions, while the origin
	 * scales per axis. Saving the current screen as the design size makes a later resize relative
	 * to this one.
	 */
	public void resize(){
        float wscale = Racing.graphics.getWidth() / mDesignedScreenWidth;
        float hscale = Racing.graphics.getHeight() / mDesignedScreenHeight;
        float scale = Math.min(wscale, hscale);
		this.width *= scale;
		this.height *= scale;
        this.origin.x = this.origin.x * wscale;
        this.origin.y = this.origin.y * hscale;

		this.charwidth *= scale;
		this.charheight *= scale;

		this.init(_texture, charwidth, charheight, margin, maxchars);

        this.mDesignedScreenHeight = Racing.graphics.getHeight();
        this.mDesignedScreenWidth = Racing.graphics.getWidth();

		this.setNumber(0);
		this.update();
    }
	
	

	
}
