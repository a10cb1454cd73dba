/*
 * Draws one texture as a single quad sized to the texture's u2Coord by v2Coord, uploading its
 * corner arrays to the buffers only when they are marked dirty.
 */
package com.melverio.game.racingengine.widget.frames;

import com.melverio.game.racingengine.core.texture.Texture;
import com.melverio.game.racingengine.util.BufferUtils;

public class SingleFrame extends CommonFrame{
	
	
	public SingleFrame(Texture texture){
		super();
        this.initAsSingleFrame();
        this.initTexture(texture);
        this.setSize(texture.u2Coord, texture.v2Coord);
	}

	@Override
	public void update() {
		
		if(dirty){
			verticesBuffer.position(0);
			verticesBuffer.put(rectVertices);
			

			textureBuffer.position(0);
			textureBuffer.put(texCoords);

            // Replaces the index buffer with triangles 0-1-2 and 2-3-0, which share the diagonal
            // between corners 0 and 2.
            this.indexBuffer = BufferUtils.makeShortBuffer(new short[]{       //indexes
                    0, 1, 2,          //first triangle
                    2, 3, 0          //second triangle
            });
            indexBuffer.position(0);


			verticesBuffer.position(0);
			textureBuffer.position(0);
			
			dirty = false;
		}

	}
    @Override
    public boolean touchDown(float x, float y){
        // Never consumes a touch.
        return false;
    }

    @Override
    public void show() {
        visible = true;
    }

    @Override
    public void hide() {
        visible = false;
    }
}
