/*
 * Builds a name-to-id map by reflection from the public fields of the nested R class whose simple
 * name equals ClassName, so that resource ids can be found by string. getID returns -1 for names
 * not in the map.
 */
package ralnovia.Engine;

import android.content.Context;

import bng.conan.google2.R;

import java.lang.reflect.Field;
import java.util.HashMap;

public class correction {
	private static final String LOG_TAG = correction.class.getSimpleName();
    private HashMap<String, Integer> CorrectionMap = new HashMap<String, Integer>();
    public correction(Context context,String ClassName) {
		int ret = -1;
		Class<?>[] c = R.class.getClasses();
		for (Class<?> cls :c) {
			if(!cls.getSimpleName().equals(ClassName))
				continue;
				Field[] fields = cls.getFields();
			for (Field field : fields) {
				String name = field.getName();
				try {
					// The fields are static, so Field.get ignores its object argument.
					ret = (Integer)field.get(name);
				CorrectionMap.put(name, ret);
				} catch (IllegalArgumentException e) {} catch (IllegalAccessException e) {
				}
			}
			break;
		}
	}
    public int getID(String fn){
		int ret = -1;
		Integer id = CorrectionMap.get(fn);
		if(id!=null)ret = id;
		PE_Util.PLog_d(LOG_TAG,"getID ret = "+ret+"    fn = "+fn);
		return ret;
	}
}
