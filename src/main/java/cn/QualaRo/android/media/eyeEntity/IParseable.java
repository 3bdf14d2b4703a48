/*
 * One method lets each entity fill its fields from a response string.
 */
package cn.QualaRo.android.media.eyeEntity;

public interface IParseable {
public void parse(String strResult);
}
