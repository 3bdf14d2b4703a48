/*
 * Parses a JSON array into Category objects, passing each element's JSON text to Category.parse
 * and appending the result. If the input is not an array the cast fails and nothing is added; an
 * error partway keeps the categories already added.
 */
package cn.QualaRo.android.media.eyeEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONTokener;

public class CategoryCollection extends ArrayList<Category> implements IParseable,Serializable 
{
	@Override
	public void parse(String strResult) {
		JSONTokener jsonParser = new JSONTokener(strResult);
		try {
			JSONArray recommends = (JSONArray)jsonParser.nextValue();
			for (int i = 0; i < recommends.length(); i++) {
				Category recommend = new Category();
				recommend.parse(recommends.getString(i));
				add(recommend);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
