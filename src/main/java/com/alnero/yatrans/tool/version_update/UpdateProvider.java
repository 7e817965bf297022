/*
 * Empty FileProvider subclass that inherits all of its content-URI file sharing unchanged.
 */
package com.alnero.yatrans.tool.version_update;

import android.support.v4.content.FileProvider;

public class UpdateProvider extends FileProvider{
}
