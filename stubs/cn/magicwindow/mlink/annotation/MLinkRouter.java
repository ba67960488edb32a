// Stand-in for the MagicWindow deep-link SDK's MLinkRouter: names the deep-link keys that open the
// annotated activity; cn.magicwindow.MLink routes the links.
package cn.magicwindow.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkRouter {
    String[] keys();
}
