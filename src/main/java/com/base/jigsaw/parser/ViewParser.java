/*
 * Turns a JSON template string into a TemplateBean with Gson and passes its content to the shared
 * ViewCache. Any failure is logged and swallowed.
 */
package com.base.jigsaw.parser;

import android.util.Log;

import com.base.jigsaw.cache.ViewCache;
import com.base.jigsaw.parser.parserbean.TemplateBean;

import com.google.gson.Gson;

public class ViewParser {


    public void parser(String data){
        try {
            Gson gson = new Gson();
            // Gson returns null for empty input, so getContent then throws; the catch logs it and
            // nothing is cached.
            TemplateBean templateBean = gson.fromJson(data,TemplateBean.class);
            ViewCache.getInstance().addParserView(templateBean.getContent());
        }catch (Exception e){
            Log.e("e",e.toString());
        }

    }
}
