package app.overlay;

import app.norrofen.FloatTuple;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The rod atlas of image/ud/rod.mf. Each texture is {"name": "ud_N", "v": [11 numbers]}: source x,
 * y, width, height in the atlas image, offset x, y in the frame box, drawn height, drawn width, box
 * width, box height, and one spare. textures maps each name to its FloatTuple.
 */
public final class TextureAtlas {
    public final HashMap textures = new HashMap();

    public TextureAtlas(String atlas, int width, int height, JSONArray textures) throws JSONException {
        for (int i = 0; i < textures.length(); i++) {
            JSONObject texture = textures.getJSONObject(i);
            JSONArray v = texture.getJSONArray("v");
            float[] values = new float[v.length()];
            for (int j = 0; j < values.length; j++) {
                values[j] = (float) v.getDouble(j);
            }
            this.textures.put(texture.getString("name"), new FloatTuple(texture.getString("name"), values));
        }
    }
}
