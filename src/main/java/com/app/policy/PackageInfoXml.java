/*
 * Converts one package record held in an AppInfo to and from the attributes of a single XML
 * element, under fixed root and element names given to XmlDocumentStore. setPackageInfo must
 * supply the record first: parse copies each known attribute of the current element into it, and
 * write emits its fields as attributes through the serializer. parse and write both return false
 * without touching the XML while no record is set. Two switches decide what parse reads: the icon
 * switch gates only the icon attribute, and the attribute switch gates every other key. release
 * and clearPackageInfo detach the record again.
 */
package com.app.policy;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.app.core.base.gui.ImageSource;
import com.app.base.data.types.PreferenceMode;
import com.a.c.a.bitmap.BitmapUtil;
import com.a.c.a.file.FileUtil;
import com.a.c.a.file.XmlDocumentStore;
import com.storage.util.ErrorInfo;
import com.storage.util.Logger;
import com.storage.util.TextUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * @class PackageInfoXml
 * @brief 安装包信息XML处理器
 */
public final class PackageInfoXml extends XmlDocumentStore
{
	/**
	 * 上下文指针
	 */
	private Context context = null;
	
	/**
	 * 启用图标标志位
	 * 读取图标时校验是否有效
	 */
	private boolean iconsEnabled = true;
	
	/**
	 * 启用属性标志位
	 * 读取属性时校验是否有效
	 */
	private boolean attributesEnabled = true;
	
	/**
	 * 安装包信息指针
	 */
	private AppInfo packageInfo = null;
	
	/**
	 * @brief 构造函数
	 * @param context 上下文指针
	 */
	public PackageInfoXml( Context context )
	{
		// The context is used only by write, to ask the PackageManager for an icon when the
		// record's image source yields no drawable. release sets it to null.
		this.context = context;
	}
	
	/**
	 * @brief 获取根节点名称
	 * @return 返回根节点名称
	 */
	@Override
	protected final String getRootTag()
	{
		return "gmpackageinfo";
	}
	
	/**
	 * @brief 获取元素节点名称
	 * @return 返回元素节点名称
	 */
	@Override
	protected final String getElementName()
	{
		return "package";
	}
	
	/**
	 * @brief 设置安装包信息
	 * @param packageInfo 安装包信息
	 */
	public final void setPackageInfo( AppInfo packageInfo )
	{
		// parse writes into this object and write reads from it, so it must be set before either
		// is called. Passing null has the same effect as clearPackageInfo: both methods then
		// return false.
		this.packageInfo = packageInfo;
	}
	
	/**
	 * @brief 启用图标的读取
	 */
	public final void enableIcons()
	{
		// parse checks this flag for each attribute. While it is true, an icon attribute replaces
		// the record's image source, even with null.
		this.iconsEnabled = true;
	}
	
	/**
	 * @brief 禁用属性的读取
	 */
	public final void disableAttributes()
	{
		// After this call, parse skips every key except icon, so all text, size, location and flag
		// fields keep the values they already had.
		this.attributesEnabled = false;
	}
	
	/**
	 * @brief 实质性解析XML的函数
	 * @param parser XML解析器指针
	 * @return 成功返回true,否则返回false
	 */
	@Override
	public final boolean parse( XmlPullParser parser )
	{
		// The false default is what the method returns when no record is set; the parser is not
		// read at all in that case.
		boolean result = false;
		if( packageInfo != null )
		{
			try
			{
				// Set before the loop, because a bad value for a single attribute is caught by its
				// own handler and does not change the result. Only an exception outside those
				// handlers returns false, such as one from the parser itself or from setSource or a
				// string setter.
				result = true;
				// Walks the attributes of the element the parser is on. Each name is compared
				// against every key with independent if statements rather than else-if, so the
				// order of attributes and the order of the checks below do not matter. If a name
				// appears twice, the later value overwrites the earlier one.
				for( int i = 0; i < parser.getAttributeCount( ); i++ )
				{
					String name = parser.getAttributeName( i );
					String value = parser.getAttributeValue( i );
					if( iconsEnabled )
					{
						if( TextUtil.equalsText( name, "icon" ) )
						{
							// The icon stays null when the attribute is empty or cannot be
							// decoded, and setSource still runs. An icon attribute that is present
							// but empty therefore clears an existing source, while an absent one
							// leaves the source untouched.
							ImageSource icon = null;
							if( !TextUtil.isEmpty( value ) )
							{
								// Decodes the string that write produces with
								// BitmapUtil.encodeBitmap; the two calls must stay in step.
								Bitmap bmp = BitmapUtil.decodeBitmap( value );
								if( bmp != null )
								{
									icon = new ImageSource( new BitmapDrawable( bmp ) );
								}
							}
							packageInfo.setSource( icon );
						}
					}
					if( attributesEnabled )
					{
						// The caption value goes to setPackageNameRaw. write fills the same
						// attribute from getTitle.
						if( TextUtil.equalsText( name, "caption" ) ) {
							packageInfo.setPackageNameRaw( value );
						}
						// The packagename value goes to setLabel. write reads getLabel back into
						// this attribute and also passes it to getApplicationInfo as the package
						// name when it looks up an icon.
						if( TextUtil.equalsText( name, "packagename" ) ) {
							packageInfo.setLabel( value );
						}
						// The vername value is stored through setDataDir. write emits getDataDir,
						// replacing null or empty with "".
						if( TextUtil.equalsText( name, "vername" ) ) {
							packageInfo.setDataDir( value );
						}
						if( TextUtil.equalsText( name, "vercode" ) )
						{
							try {
								// A value that is not a plain decimal int throws
								// NumberFormatException, which is logged here, and the version
								// code is left unchanged. For example, "42" sets 42, while "4.2"
								// or "" changes nothing.
								packageInfo.setVersionCode( Integer.parseInt( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						// The srcdir, datadir and backuppath values below are stored as text
						// without checks, through setApkPath, setOdexPath and setVersion
						// respectively.
						if( TextUtil.equalsText( name, "srcdir" ) ) {
							packageInfo.setApkPath( value );
						}
						if( TextUtil.equalsText( name, "datadir" ) ) {
							packageInfo.setOdexPath( value );
						}
						if( TextUtil.equalsText( name , "backuppath" ) ) {
							packageInfo.setVersion( value );
						}
						if( TextUtil.equalsText( name, "codesize" ) )
						{
							try {
								// Only positive sizes are stored. "0" or "-5" leave the previous
								// code size in place, and a non-numeric value is logged and
								// ignored.
								long size = Long.parseLong( value );
								if( size > 0 ) {
									packageInfo.setCodeSize( size );
								}
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "datasize" ) )
						{
							try
							{
								// Same rule as codesize, but stored as the cache size. For
								// example, "2048" sets 2048 and "0" is dropped.
								long size = Long.parseLong( value );
								if( size > 0 ) {
									packageInfo.setCacheSize( size );
								}
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "backuptime" ) )
						{
							try {
								// Unlike the two sizes above, this value has no positive check, so
								// "0" is stored as well. write fills this attribute with the
								// current time in milliseconds.
								packageInfo.setPackageSize( Long.parseLong( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "ifr" ) )
						{
							try {
								// Boolean.parseBoolean does not throw: it returns true only for
								// "true" in any letter case and false for anything else, including
								// null. The surrounding catch therefore guards setFlag alone.
								// Every flag key below follows this same pattern.
								packageInfo.setFlag( AppFlag.IsAppInfoReady , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "ifrlb" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.InfoReadyFlag_PackageLabel , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "ifric" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.InfoReadyFlag_PackageIcon , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "ifrsz" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.InfoReadyFlag_PackageSize , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "ifrsg" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.InfoReadyFlag_PackageSignature , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						// A flag whose attribute is missing is not cleared. Because writeFlag
						// emits only set flags, a record loaded from this XML keeps any flag it
						// already had before parsing.
						if( TextUtil.equalsText( name, "sys" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsSystemPackage , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "upd" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsUpdatedSystemPackage , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "adp" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsAndroidPackage , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "pst" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsPersistent , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "app" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsApplication , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "ssd" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsStoreInSDCard , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "wpp" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsWallpaper , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "hml" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsHomeLauncher , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "oil" ) )
						{
							try {
								int location = Integer.parseInt( value );
								// The number is an ordinal index into PreferenceMode.values(),
								// matching the ordinal that write emits. For example, "1" selects
								// the second constant. A negative value or one at or past the
								// constant count throws ArrayIndexOutOfBoundsException, which is
								// logged here, and the location is left unchanged. Reordering the
								// enum constants changes what stored numbers mean.
								packageInfo.setInstallLocation( PreferenceMode.values()[location] );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name , "prc" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsProcess , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name , "svr" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsService , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "rcv" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsReceiver , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "usr" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.IsUnSafeReceiver , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "bot" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.ACTION_BOOT_COMPLETE , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "wdg" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.ACTION_APPWIDGET_UPDATE , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						// Keys p01 to p23 map one to one onto the permission flags, in the order
						// write emits them. Each key must match the string that write uses for the
						// same flag.
						if( TextUtil.equalsText( name, "p01" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_ACCESS_COARSE_LOCATION , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p02" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_ACCESS_FINE_LOCATION , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p03" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_ACCESS_LOCATION_EXTRA_COMMANDS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p04" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_ACCESS_MOCK_LOCATION , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p05" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_INTERNET , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p06" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_ACCESS_NETWORK_STATE , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p07" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_CAMERA , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p08" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_GET_ACCOUNTS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p09" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_MANAGE_ACCOUNTS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p10" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_ACCOUNT_MANAGER , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p11" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_AUTHENTICATE_ACCOUNTS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p12" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_READ_CONTACTS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p13" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_WRITE_CONTACTS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p14" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_READ_HISTORY_BOOKMARKS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p15" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_WRITE_HISTORY_BOOKMARKS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p16" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_WRITE_SECURE_SETTINGS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p17" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_READ_PHONE_STATE , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p18" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_CALL_PHONE , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p19" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_CALL_PRIVILEGED , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p20" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_RECEIVE_MMS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p21" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_RECEIVE_WAP_PUSH , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p22" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_SEND_SMS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "p23" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.PERMISSION_WRITE_SMS , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						// The a keys map onto their own flags. a15 is checked right after a01,
						// which is harmless because each key is compared independently.
						if( TextUtil.equalsText( name, "a01" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADMOB , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a15" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADMM , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a02" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADWhril , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a03" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADZest , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a04" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADYOUMI , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a05" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasAnalyzeUmeng , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a06" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADWaps , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a07" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADWooBoo , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a08" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADCasee , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a09" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADWiYun , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a10" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADYiChuanMei , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a11" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADGuoHead , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a12" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADYiDong , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a13" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADMoBus , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a14" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADDOMOB , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a16" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADMOGO , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
						if( TextUtil.equalsText( name, "a17" ) )
						{
							try {
								packageInfo.setFlag( AppFlag.HasADWO , Boolean.parseBoolean( value ) );
							} catch( Exception e ) {
								Logger.debug( this , ErrorInfo.describeError( e ) );
							}
						}
					}
				}
			}
			catch( Exception e )
			{
				// The setters that ran before the exception are not undone, so the record may be
				// partly updated when this returns false.
				Logger.debug( this , ErrorInfo.describeError( e ) );
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * @brief 实质性读写XML的函数
	 * @param serializer XML输出流指针
	 * @return 成功返回true,否则返回false
	 */
	@Override
	public final boolean write( XmlSerializer serializer )
	{
		// Stays false when either the record or the serializer is null; nothing is written in
		// either case.
		boolean result = false;
		if( packageInfo != null )
		{
			try
			{
				if( serializer != null )
				{
					// Set before emitting anything. An exception escaping any attribute call below
					// goes to the outer catch and turns the result false, while attributes already
					// emitted stay in the serializer's output.
					result = true;

					serializer.attribute( null , "caption" , packageInfo.getTitle( ) );
					serializer.attribute( null , "packagename" , packageInfo.getLabel( ) );

					{
						// 已有图标源时优先使用其图标，取不到再向系统查询
						Drawable drawable = null;
						// The system lookup runs only when a source exists but gives no drawable.
						// When the record has no source at all, drawable stays null and an empty
						// icon is written.
						try {
							ImageSource source = packageInfo.getSource( );
							if( source != null ) {
								drawable = source.getDrawable( false );
								if( drawable == null ) {
									// Uses getLabel as the package name with flags 0.
									// NameNotFoundException is printed and skipped, while any
									// other exception reaches the outer catch.
									drawable = context.getPackageManager( ).getApplicationInfo( packageInfo.getLabel( ) , 0 ).loadIcon( context.getPackageManager( ) );
								}
							}
						} catch( PackageManager.NameNotFoundException e1 ) {
							e1.printStackTrace( );
						}
						
						// The finally block recycles the temporary bitmap even when encoding
						// throws, and any such exception then reaches the outer catch.
						Bitmap bitmap = null;
						// The empty default means the icon attribute is always written. parse
						// turns "" into a null source.
						String source = "";
						if( drawable != null )
						{
							try
							{
								bitmap = BitmapUtil.toBitmap( drawable );
								source = BitmapUtil.encodeBitmap( bitmap );
							}
							finally
							{
								if( bitmap != null && !bitmap.isRecycled( ) )
								{
									bitmap.recycle( );
								}
							}
						}
						// A failure on this attribute alone is logged and does not change the
						// result or stop the remaining attributes.
						try {
							serializer.attribute( null , "icon" , source );
						} catch( Exception e ) {
							Logger.debug( this , ErrorInfo.describeError( e ) );
						}
					}
					
					String name = packageInfo.getDataDir( );
					name = TextUtil.isEmpty( name ) ? "" : name;
					serializer.attribute( null , "vername" , name );
					// The int version code is written in decimal, which is the form parse reads
					// with Integer.parseInt.
					serializer.attribute( null , "vercode" , Integer.valueOf( packageInfo.getVersionCode( ) ).toString( ) );
					serializer.attribute( null , "srcdir" , packageInfo.getApkPath( ) );
					serializer.attribute( null , "datadir" , packageInfo.getOdexPath( ) );
					serializer.attribute( null , "backuppath" , packageInfo.getVersion( ) );
					// 优先使用安装文件的实际大小，取不到时使用记录的代码大小
					long size = 0;
					// Prefers the current length of the file at the APK path. When that path is
					// empty, or FileUtil.getFileLength returns 0, the stored code size is used
					// instead. For example, a 1048576-byte file writes "1048576", while a length
					// of 0 with a stored size of 5000 writes "5000". parse drops a written "0".
					name = packageInfo.getApkPath( );
					if( !TextUtil.isEmpty( name ) )
					{
						size = FileUtil.getFileLength( name );
					}
					size = size == 0 ? packageInfo.getCodeSize( ) : size;
					serializer.attribute( null , "codesize" , Long.valueOf( size ).toString( ) );
					
					// The cache size is written without checks, including 0, which parse then
					// ignores.
					serializer.attribute( null , "datasize" , Long.valueOf( packageInfo.getCacheSize( ) ).toString( ) );
					// 备份数据时将备份时间录入数据集
					serializer.attribute( null , "backuptime" , Long.valueOf( System.currentTimeMillis( ) ).toString( ) );
					{
						// Flags go out in a fixed order, but only set flags produce an attribute.
						// writeFlag handles its own errors, so a failing flag never changes the
						// result of write.
						writeFlag( serializer , AppFlag.IsAppInfoReady , "ifr" );
						writeFlag( serializer , AppFlag.InfoReadyFlag_PackageLabel , "ifrlb" );
						writeFlag( serializer , AppFlag.InfoReadyFlag_PackageIcon , "ifric" );
						writeFlag( serializer , AppFlag.InfoReadyFlag_PackageSize , "ifrsz" );
						writeFlag( serializer , AppFlag.InfoReadyFlag_PackageSignature , "ifrsg" );
						writeFlag( serializer , AppFlag.IsSystemPackage , "sys" );
						writeFlag( serializer , AppFlag.IsUpdatedSystemPackage , "upd" );
						writeFlag( serializer , AppFlag.IsAndroidPackage , "adp" );
						writeFlag( serializer , AppFlag.IsPersistent , "pst" );
						writeFlag( serializer , AppFlag.IsApplication , "app" );
						writeFlag( serializer , AppFlag.IsStoreInSDCard , "ssd" );
						writeFlag( serializer , AppFlag.IsWallpaper , "wpp" );
						writeFlag( serializer , AppFlag.IsHomeLauncher , "hml" );
						// Written as the enum ordinal, for example "0" for the first constant. A
						// null install location throws NullPointerException here, which the outer
						// catch turns into false.
						serializer.attribute( null , "oil" , Integer.valueOf( packageInfo.getInstallLocation( ).ordinal( ) ).toString( ) );
						writeFlag( serializer , AppFlag.IsProcess , "prc" );
						writeFlag( serializer , AppFlag.IsService , "svr" );
						writeFlag( serializer , AppFlag.IsReceiver , "rcv" );
						writeFlag( serializer , AppFlag.IsUnSafeReceiver , "usr" );
						writeFlag( serializer , AppFlag.ACTION_BOOT_COMPLETE , "bot" );
						writeFlag( serializer , AppFlag.ACTION_APPWIDGET_UPDATE , "wdg" );
						writeFlag( serializer , AppFlag.PERMISSION_ACCESS_COARSE_LOCATION , "p01" );
						writeFlag( serializer , AppFlag.PERMISSION_ACCESS_FINE_LOCATION , "p02" );
						writeFlag( serializer , AppFlag.PERMISSION_ACCESS_LOCATION_EXTRA_COMMANDS , "p03" );
						writeFlag( serializer , AppFlag.PERMISSION_ACCESS_MOCK_LOCATION , "p04" );
						writeFlag( serializer , AppFlag.PERMISSION_INTERNET , "p05" );
						writeFlag( serializer , AppFlag.PERMISSION_ACCESS_NETWORK_STATE , "p06" );
						writeFlag( serializer , AppFlag.PERMISSION_CAMERA , "p07" );
						writeFlag( serializer , AppFlag.PERMISSION_GET_ACCOUNTS , "p08" );
						writeFlag( serializer , AppFlag.PERMISSION_MANAGE_ACCOUNTS , "p09" );
						writeFlag( serializer , AppFlag.PERMISSION_ACCOUNT_MANAGER , "p10" );
						writeFlag( serializer , AppFlag.PERMISSION_AUTHENTICATE_ACCOUNTS , "p11" );
						writeFlag( serializer , AppFlag.PERMISSION_READ_CONTACTS , "p12" );
						writeFlag( serializer , AppFlag.PERMISSION_WRITE_CONTACTS , "p13" );
						writeFlag( serializer , AppFlag.PERMISSION_READ_HISTORY_BOOKMARKS , "p14" );
						writeFlag( serializer , AppFlag.PERMISSION_WRITE_HISTORY_BOOKMARKS , "p15" );
						writeFlag( serializer , AppFlag.PERMISSION_WRITE_SECURE_SETTINGS , "p16" );
						writeFlag( serializer , AppFlag.PERMISSION_READ_PHONE_STATE , "p17" );
						writeFlag( serializer , AppFlag.PERMISSION_CALL_PHONE , "p18" );
						writeFlag( serializer , AppFlag.PERMISSION_CALL_PRIVILEGED , "p19" );
						writeFlag( serializer , AppFlag.PERMISSION_RECEIVE_MMS , "p20" );
						writeFlag( serializer , AppFlag.PERMISSION_RECEIVE_WAP_PUSH , "p21" );
						writeFlag( serializer , AppFlag.PERMISSION_SEND_SMS , "p22" );
						writeFlag( serializer , AppFlag.PERMISSION_WRITE_SMS , "p23" );
						writeFlag( serializer , AppFlag.HasADMOB , "a01" );
						writeFlag( serializer , AppFlag.HasADMM , "a15" );
						writeFlag( serializer , AppFlag.HasADWhril , "a02" );
						writeFlag( serializer , AppFlag.HasADZest , "a03" );
						writeFlag( serializer , AppFlag.HasADYOUMI , "a04" );
						writeFlag( serializer , AppFlag.HasAnalyzeUmeng , "a05" );
						writeFlag( serializer , AppFlag.HasADWaps , "a06" );
						writeFlag( serializer , AppFlag.HasADWooBoo , "a07" );
						writeFlag( serializer , AppFlag.HasADCasee , "a08" );
						writeFlag( serializer , AppFlag.HasADWiYun , "a09" );
						writeFlag( serializer , AppFlag.HasADYiChuanMei , "a10" );
						writeFlag( serializer , AppFlag.HasADGuoHead , "a11" );
						writeFlag( serializer , AppFlag.HasADYiDong , "a12" );
						writeFlag( serializer , AppFlag.HasADMoBus , "a13" );
						writeFlag( serializer , AppFlag.HasADDOMOB , "a14" );
						writeFlag( serializer , AppFlag.HasADMOGO , "a16" );
						writeFlag( serializer , AppFlag.HasADWO , "a17" );
					}
				}
			}
			catch( Exception e )
			{
				Logger.debug( this , ErrorInfo.describeError( e ) );
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * @brief 写入标志位(辅助函数)，仅写入已设置的标志位
	 * @param serializer XML输出流指针
	 * @param flag 安装标志位
	 * @param element 输出标志位
	 */
	private void writeFlag( XmlSerializer serializer , AppFlag flag , String element )
	{
		// Emits "true" only when the flag is set and writes nothing otherwise. A reader cannot
		// tell an unset flag from a missing one, which is why parse leaves missing flags
		// untouched. Serializer errors are logged rather than passed on.
		if( packageInfo != null )
		{
			boolean is = packageInfo.hasFlag( flag );
			if( is )
			{
				try
				{
					serializer.attribute( null , element , Boolean.valueOf( is ).toString( ) );
				}
				catch( Exception e )
				{
					Logger.debug( this, ErrorInfo.describeError( e ) );
				}
			}
		}
	}
	
	/**
	 * @brief 清理辅助数据
	 */
	@Override
	public final void release( )
	{
		// Clears the record and the context before handing off to the base class. Afterwards parse
		// and write return false until setPackageInfo is called again.
		packageInfo = null;
		context = null;
		super.release( );
	}
	
	/**
	 * @brief 清除关联的安装包信息
	 */
	public final void clearPackageInfo( )
	{
		// Unlike release, this keeps the context and the base class state, so the same object can
		// be reused with setPackageInfo for the next package.
		packageInfo = null;
	}
	
}
