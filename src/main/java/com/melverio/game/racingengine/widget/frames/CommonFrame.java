/*
 * Describes a textured quad for OpenGL ES 1.x: rectVertices holds four corners of three floats and
 * texCoords four of two, in the order left-top, left-bottom, right-bottom, right-top. The sizing,
 * texture and flip methods edit these arrays and set dirty. A subclass allocates the native
 * buffers through initAsSingleFrame or initAsMultiFrames and copies the arrays into them in its
 * update. draw calls update, then binds the texture, translates by origin plus offset and draws
 * indexNumber indices.
 */
package com.melverio.game.racingengine.widget.frames;

import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.util.BufferUtils;
import com.melverio.game.racingengine.widget.AbstractCoordTransAbleWidget;

import javax.microedition.khronos.opengles.GL10;

public abstract class CommonFrame extends AbstractCoordTransAbleWidget{
	
	
	public static final int FRAME_POINTS = 4;
	public static final int FRAME_INDEXES = 6;
	
	public static final int SHORT_TO_BYTES = 2;
	public static final int FLOAT_TO_BYTES = 4;

	/**
	 * Per quad: 4 vertices × 3 floats × 4 bytes = 48 bytes of positions, 4 × 2 × 4 = 32 bytes of
	 * texture coordinates and 6 shorts × 2 = 12 bytes of indices.
	 */
	public static final int FRAME_POINT_BYTES = FRAME_POINTS * 3 * FLOAT_TO_BYTES;
	public static final int FRAME_POINT_FLOATS = FRAME_POINTS * 3;
	
	public static final int FRAME_TEXTURE_BYTES = FRAME_POINTS * 2 * FLOAT_TO_BYTES;
	public static final int FRAME_TEXTURE_FLOATS = FRAME_POINTS * 2;
	

		
	public static final int FRAME_INDEX_BYTES = FRAME_INDEXES * SHORT_TO_BYTES;
	
	


    /**
     * Unit coordinates in the same corner order as rectVertices, with v = 0 on the top corners.
     */
    protected static float[] TEXTURE_ARRAY = new float[] { 
        0.0f, 0.0f,
        0.0f, 1.0f,
        1.0f, 1.0f,
        1.0f, 0.0f
    };
    
    protected static short[] INDEX_ARRAY = new short[]{
    	 0, 1, 3, 
    	 1, 2, 3
    };
    
    
    protected static float[] COLORS_ARRAY = new float[]{
    	1, 1, 1, 1,
    	1, 1, 1, 1,
    	1, 1, 1, 1,
    	1, 1, 1, 1
    };
    
	public float[] rectVertices  = null; 
	public float[] texCoords = null;

    protected float texturex = 0;
    protected float texturey = 0;

    /**
     * While this is true, a subclass update copies the arrays into the buffers.
     */
    protected boolean dirty = true;

	public CommonFrame(){
		this.rectVertices = new float[FRAME_POINT_FLOATS];
		this.texCoords = new float[FRAME_TEXTURE_FLOATS];
        this.indexNumber = FRAME_INDEXES;
	}



	public void initAsSingleFrame(){
		this.textureBuffer = BufferUtils.createByteBuffer(FRAME_TEXTURE_BYTES).asFloatBuffer();
		this.verticesBuffer = BufferUtils.createByteBuffer(FRAME_POINT_BYTES).asFloatBuffer();
		this.indexBuffer = BufferUtils.createByteBuffer(FRAME_INDEX_BYTES).asShortBuffer();		
	}

	/**
	 * Sizes every buffer for the given number of quads: frames = 5 gives 160 texture bytes, 240
	 * vertex bytes and 60 index bytes.
	 */
	public void initAsMultiFrames(int frames){

		this.textureBuffer = BufferUtils.createByteBuffer(FRAME_TEXTURE_BYTES * frames).asFloatBuffer();
		this.verticesBuffer = BufferUtils.createByteBuffer(FRAME_POINT_BYTES * frames).asFloatBuffer();
		this.indexBuffer = BufferUtils.createByteBuffer(FRAME_INDEX_BYTES * frames).asShortBuffer();
		
	}
	
	/**
	 * Maps the quad onto the texture region from (0, 0) to (u2, v2), with v = 0 on the top corners
	 * and v2 on the bottom ones.
	 */
	public void initTexture(Texture texture){
		this.texture = texture;
		this.texturex = texture.u2;
		this.texturey = texture.v2;

		this.alineTextureX(0, texturex);
		this.alineTextureY(0, texturey);

        dirty = true;
	}

	/**
	 * Offsets are fractions of the size: width 100 with percentx -0.5 gives offsetx -50, so the
	 * quad spans -50..50.
	 */
	public void aline(float percentx, float percenty){
	    this.offsetx = width * percentx;
	    this.offsety = height * percenty;
	}
	
	/**
	 * Puts the point at fraction param of the size onto the absolute position: param 1, absx 480
	 * and width 100 give offsetx 380, which places the right edge at 480.
	 */
	public void aline(float paramx, float paramy, float absx, float absy){
		offsetx = absx - width * paramx;
		offsety = absy - height * paramy;
	}

	protected void alineY(float top, float bottom){
		rectVertices[3*3 + 1] = top;
		rectVertices[3*0 + 1] = top;

		rectVertices[3*2 + 1] = bottom;
		rectVertices[3*1 + 1] = bottom;
	}

	protected void alineX(float left, float right){

		rectVertices[3*1 + 0] = left;
		rectVertices[3*0 + 0] = left;
			
		rectVertices[3*3 + 0] = right;
		rectVertices[3*2 + 0] = right;	
	}


	protected void alineTextureX(float left, float right){

		texCoords[2] = left;
		texCoords[0] = left;
			
		texCoords[6] = right;
		texCoords[4] = right;	
	}
	protected void alineTextureY(float top, float bottom){

		texCoords[7] = top;
		texCoords[1] = top;
			
		texCoords[5] = bottom;
		texCoords[3] = bottom;	
	}

	public void alineCenter(){
		this.aline(-0.5f, -0.5f);
	}
	
	public void alineCorner(){
		this.aline(0f, 0f);
	}
	
	/**
	 * Negates x at indices 0, 3, 6 and 9, mirroring about x = 0 rather than about the quad's
	 * center: a 0..100 quad becomes 0..-100.
	 */
	public void flipx() {
		this.dirty = true;
		for (int i = 0; i < this.FRAME_POINT_FLOATS; i+=3) {
			this.rectVertices[i] = - this.rectVertices[i];
		}
	}

	public void flipy() {
		this.dirty = true;
		for (int i = 1; i < this.FRAME_POINT_FLOATS; i+=3) {
			this.rectVertices[i] = - this.rectVertices[i];
		}
	}

	@Override
	public void update(){
	}
		
	/**
	 * Any alpha other than 1 tints through glColor4f and is reset to opaque white afterwards; the
	 * push and pop keep both translations local to this quad.
	 */
	@Override
	public void draw(GL10 gl){
        if(visible){
            this.update();
            boolean useAlpha = false;
            if(this.alpha != 1f){
                useAlpha = true;
                gl.glColor4f(1f, 1f, 1f,this.alpha);
            }

            gl.glBindTexture(GL10.GL_TEXTURE_2D, this.texture.textureID);

            gl.glPushMatrix();

            gl.glTranslatef(origin.x, origin.y, 0f);

            gl.glTranslatef(offsetx, offsety, 0f);

            textureBuffer.position(0);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);

            verticesBuffer.position(0);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, verticesBuffer);

            indexBuffer.position(0);
            gl.glDrawElements(GL10.GL_TRIANGLES, indexNumber, GL10.GL_UNSIGNED_SHORT, indexBuffer);

            gl.glPopMatrix();

            if(useAlpha){
                gl.glColor4f(1f, 1f, 1f,1f);
            }
        }
	}

    /**
     * Rebuilds the corners from width and height once the parent's resize has run.
     */
    public void resize(){
        super.resize();
        this.setSize(width, height);
    }



    
    public void setSize(float width, float height){


    	this.width = width;
    	this.height = height;
    	
    	this.alineX(0, width);
    	// Top is at height and bottom at 0, as in setHeight.
    	this.alineY(height, 0);
    	
        dirty = true;
    }


	public void setWidth(float width){
		this.width = width;
		this.alineX(0, width);
        dirty = true;		
	}
	
	public void setHeight(float height){
		this.height = height;
		this.alineY(height, 0);
        dirty = true;
	}
	public float getWidth() {
		return width;
	}
	
	public float getHeight() {
		return height;
	}


}
