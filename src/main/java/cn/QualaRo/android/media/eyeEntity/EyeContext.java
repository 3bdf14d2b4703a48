/*
 * Declares an empty class that holds no state and has no methods.
 */
package cn.QualaRo.android.media.eyeEntity;

public class EyeContext 
{
}
