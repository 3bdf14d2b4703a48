/*
 * Checked exception EntityFactory.GetEntity throws for an enum value it does not handle.
 */
package cn.QualaRo.android.media.eyeEntity;

public class NotImplementException extends Exception
{
}
