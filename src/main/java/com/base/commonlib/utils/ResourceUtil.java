/*
 * Resolves Android resource IDs and styleable values from name strings for the context's own
 * package. Every public method first calls PatchProxy.proxy with its arguments, the static
 * changeQuickRedirect and a number distinct to that method. When the returned result reports
 * isSupported, its result is cast and returned and the lookup below is skipped. Plain lookups go
 * through Resources.getIdentifier with a fixed type name. Styleable lookups read fields of the
 * generated <package>.R$styleable class by reflection.
 */
package com.base.commonlib.utils;

import android.content.Context;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.lang.reflect.Field;

public class ResourceUtil {
    

    
       /**
        * Returned when no context is given or a reflective styleable lookup fails. It equals the 0
        * that getIdentifier itself returns for an unknown name, so callers test one value for "not
        * found".
        */
       public static final int    DEFAULT_RES_VALUE = 0;
       /**
        * Static and shared by every method here; it is handed to each PatchProxy.proxy call, which
        * decides from it whether the method's result is supplied from elsewhere.
        */
       public static ChangeQuickRedirect changeQuickRedirect;
       
       public ResourceUtil() {
    }

   
    /**
     * Looks up an "anim" resource by name in context.getPackageName(). For example, "fade_in"
     * yields the generated ID of anim/fade_in, or 0 when no such entry exists or context is null.
     */
    public static int getAnimId(Context context, String animName) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{context, animName}, null, changeQuickRedirect, true, 1981,
               new Class[]{Context.class, String.class}, int.class);
       if (result.isSupported) {
           return (Integer) result.result;
       }
       if (context != null) {
           return context.getResources().getIdentifier(animName, "anim", context.getPackageName());
       } else {
           return DEFAULT_RES_VALUE;
       }
   }
    
   
    /**
     * Same lookup with type "animator"; here context must not be null, since it is used without a
     * check.
     */
    public static int getAnimatorId(Context context, String animatorName) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{context, animatorName}, null, changeQuickRedirect, true, 1989,
               new Class[]{Context.class, String.class}, int.class);
       if (result.isSupported) {
           return (Integer) result.result;
       }
       return context.getResources().getIdentifier(animatorName, "animator", context.getPackageName());
   }
   

      /**
       * Resolves an "attr" entry; the ID names the attribute definition, not its value in any
       * theme.
       */
      public static int getAttrId(Context context, String attrName) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, attrName}, null, changeQuickRedirect, true, 1985,
              new Class[]{Context.class, String.class}, int.class);
      if (result.isSupported) {
          return (Integer) result.result;
      }
      if (context != null) {
          return context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
      } else {
          return DEFAULT_RES_VALUE;
      }
  }

   /**
    * Returns the ID of a "color" resource, not the color value; a Resources getter is still needed
    * to read the color.
    */
   public static int getColorId(Context context, String colorName) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{context, colorName}, null, changeQuickRedirect, true, 1983,
               new Class[]{Context.class, String.class}, int.class);
       if (result.isSupported) {
           return (Integer) result.result;
       }
       if (context != null) {
           return context.getResources().getIdentifier(colorName, "color", context.getPackageName());
       } else {
           return DEFAULT_RES_VALUE;
       }
   }
    

      /**
       * Returns the "dimen" resource ID; the size itself still has to be read from Resources with
       * it.
       */
      public static int getDimenId(Context context, String dimenName) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{context, dimenName}, null, changeQuickRedirect, true, 1984,
               new Class[]{Context.class, String.class}, int.class);
       if (result.isSupported) {
           return (Integer) result.result;
       }
       if (context != null) {
           return context.getResources().getIdentifier(dimenName, "dimen", context.getPackageName());
       } else {
           return DEFAULT_RES_VALUE;
       }
   }
   

   /**
    * Same getIdentifier path with type "drawable"; 0 means either no context or no drawable of
    * that name.
    */
   public static int getDrawableId(Context context, String drawableName) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{context, drawableName}, null, changeQuickRedirect, true, 1978,
               new Class[]{Context.class, String.class}, int.class);
       if (result.isSupported) {
           return (Integer) result.result;
       }
       if (context != null) {
           return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
       } else {
           return DEFAULT_RES_VALUE;
       }
   }
   
      /**
       * Resolves a view "id" name to its generated integer; for example, "title" resolves for
       * @+id/title.
       */
      public static int getId(Context context, String idName) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{context, idName}, null, changeQuickRedirect, true, 1982,
               new Class[]{Context.class, String.class}, int.class);
       if (result.isSupported) {
           return (Integer) result.result;
       }
       if (context != null) {
           return context.getResources().getIdentifier(idName, "id", context.getPackageName());
       } else {
           return DEFAULT_RES_VALUE;
       }
   }
   

    /**
     * Resolves a "layout" name; a result of 0 signals that no layout of that name exists or that
     * context was null.
     */
    public static int getLayoutId(Context context, String layoutName) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{context, layoutName}, null, changeQuickRedirect, true, 1976,
               new Class[]{Context.class, String.class}, int.class);
       if (result.isSupported) {
           return (Integer) result.result;
       }
       if (context != null) {
           return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
       } else {
           return DEFAULT_RES_VALUE;
       }
   }
    
    /**
     * Loads <package>.R$styleable through the context's class loader, initializing it, and returns
     * the static field named name cast to int[]. Any failure yields null: an unknown name, a field
     * that is not an int[], or a null context (whose getPackageName call throws inside the try).
     */
    public static int[] getResourceDeclareStyleableIntArray(Context context, String name) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 1986,
              new Class[]{Context.class, String.class}, int[].class);
      if (result.isSupported) {
          return (int[]) result.result;
      }
      try {
          return (int[]) Class.forName(context.getPackageName() + ".R$styleable", true, context.getClassLoader())
                  .getField(name).get(null);
      } catch (Throwable e) {
          return null;
      }
  }

    /**
     * Resolves a "string" resource ID; the result is 0 when context is null or the name is absent.
     */
    public static int getStringId(Context context, String stringName) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, stringName}, null, changeQuickRedirect, true, 1977,
              new Class[]{Context.class, String.class}, int.class);
      if (result.isSupported) {
          return (Integer) result.result;
      }
      if (context != null) {
          return context.getResources().getIdentifier(stringName, "string", context.getPackageName());
      } else {
          return DEFAULT_RES_VALUE;
      }
  }
 
    /**
     * Resolves a "style" resource ID by name, with the same 0 result for a null context or an
     * unknown name.
     */
    public static int getStyleId(Context context, String styleName) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{context, styleName}, null, changeQuickRedirect, true, 1979,
               new Class[]{Context.class, String.class}, int.class);
       if (result.isSupported) {
           return (Integer) result.result;
       }
       if (context != null) {
           return context.getResources().getIdentifier(styleName, "style", context.getPackageName());
       } else {
           return DEFAULT_RES_VALUE;
       }
   }
   
    /**
     * Joins the names as styleable_field, e.g. ("MyView", "textColor") searches for
     * MyView_textColor, and returns that field's int.
     */
    public static int getStyleableFieldId(Context context, String styleableName, String fieldName) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, styleableName, fieldName}, null, changeQuickRedirect, true, 1988,
              new Class[]{Context.class, String.class, String.class}, int.class);
      if (result.isSupported) {
          return (Integer) result.result;
      }
      // Context must be non-null: this line runs outside the try, so a null context throws instead
      // of reaching the default.
      String styleableClassName = context.getPackageName() + ".R$styleable";
      String styleableFieldName = styleableName + "_" + fieldName;

      try {
          // Loads the class with the one-argument Class.forName, i.e. through this class's own
          // loader rather than the context's. A missing class or an uncastable field is printed,
          // and the method ends in the 0 default.
          Field[] fields = Class.forName(styleableClassName).getFields();
          int length = fields.length;
  
          // Linear scan over all public fields; the first exact name match wins, and no match
          // falls through to 0.
          for(int i = 0; i < length; ++i) {
              Field field = fields[i];
              if (field.getName().equals(styleableFieldName)) {
                  return (Integer) field.get(null);
              }
          }
      } catch (Throwable e) {
          e.printStackTrace();
      }
      return DEFAULT_RES_VALUE;
  }

    /**
     * Reads a single int field from R$styleable by exact name. getInt throws for an int[] field,
     * so an array name here returns 0.
     */
    public static int getStyleableId(Context context, String styleableName) {
       PatchProxyResult result = PatchProxy.proxy(new Object[]{context, styleableName}, null, changeQuickRedirect, true, 1980,
               new Class[]{Context.class, String.class}, int.class);
       if (result.isSupported) {
           return (Integer) result.result;
       }
       // The resource table holds no styleable type, so the int is read from <package>.R$styleable.
       try {
           return Class.forName(context.getPackageName() + ".R$styleable", true, context.getClassLoader())
                   .getField(styleableName).getInt(null);
       } catch (Throwable e) {
           return DEFAULT_RES_VALUE;
       }
   }
   

  
    /**
     * Scans the public fields of R$styleable for one whose name equals name exactly and returns it
     * as int[]. A field of another type throws ClassCastException; that, like a missing class, is
     * printed and turns into null.
     */
    public static int[] getStyleableIntArray(Context context, String name) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 1987,
              new Class[]{Context.class, String.class}, int[].class);
      if (result.isSupported) {
          return (int[]) result.result;
      }
      // Context must be non-null here for the same reason as in getStyleableFieldId.
      String styleableClassName = context.getPackageName() + ".R$styleable";
      
      try {
          Field[] fields = Class.forName(styleableClassName).getFields();
          int length = fields.length;
          for (int i = 0; i < length; ++i) {
              Field field = fields[i];
              if (field.getName().equals(name)) {
                  return (int[])field.get(null);
              }
          }
      } catch (Throwable e) {
          e.printStackTrace();
      }
      return null;
  }
}
