/*
 * Turns a phone number string into descriptive text, such as a region, a card type or a country
 * name, by reading fixed-layout binary tables from the app's assets. phoneSearchAddrFromNum drives
 * each lookup. It normalizes the characters, optionally strips a dialing prefix, detects an
 * international prefix and country code, and then passes code 86 to handleForChina and other codes
 * to HandlerOtherArea or the country table. Each string it finds is appended to resultList, and
 * GetNumAreaInfo joins that list. Per-lookup state lives in fields that later steps read, so
 * ResetValue and clearing resultList must come before every lookup. The AssetManager and the
 * special-number tables are loaded lazily on the first lookup.
 */
package com.nd.numcheck;

import android.content.Context;
import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckPhoneNum {
	
	private Context context;
	/**
	 * Stays null until the first phoneSearchAddrFromNum call, and every file read depends on it
	 * being set there.
	 */
	AssetManager assetManager = null;
	String logTag="NumCheck";
	
	/**
	 * Language-specific resource root, rebuilt on every lookup; it ends with "/" so file names are
	 * appended directly.
	 */
	private StringBuffer basePath;
	/**
	 * Copy of GetNumAreaInfo's ipPrefix argument; stripCountryPrefix tries the country's prefix
	 * list only when it equals 1.
	 */
	private int searchDirect=1;

	/**
	 * Home country code; loadSpecialNumbers turns 0 into 86.
	 */
	private int userCountryCode=0;
	/**
	 * Record index of the number's country in country.dat. 0 means not read yet, and several
	 * branches fill it lazily through readCountryIndex.
	 */
	long countryIndex=0;
	/**
	 * The country the number resolved to; stays 0 until parseCountryCode runs or
	 * phoneSearchAddrFromNum falls back to userCountryCode.
	 */
	int countryCode=0;
	/**
	 * Set by searchNumberInfo (1 for the mobile-style path, 2 for a number starting with 0) and
	 * read by isValidLength.
	 */
	private int numType=0;
	/**
	 * Gates the final plausibility checks, which only log and do not change resultList.
	 */
	private boolean checkEnabled=true;

	/**
	 * Set to 1 by normalizeNumber when it keeps a '+', wherever that '+' was.
	 */
	private int plusPosition=0;
	/**
	 * True when the number carried an international prefix ('+', a listed country prefix or "00"),
	 * meaning a country code comes next.
	 */
	private boolean hasPlusPrefix=false;
	/**
	 * Strings found by the current lookup, in the order they were added.
	 */
	ArrayList resultList=new ArrayList();
	/**
	 * Maps a long hash of a special number to its record index in person.dat; filled once by
	 * loadSpecialNumbers.
	 */
	HashMap specialIndexMap=new HashMap();
	/**
	 * Prefixes removed by stripIpPrefix; it stays null unless the home country is 86.
	 */
	ArrayList specialNumbers;

	public CheckPhoneNum( Context context){
		this.context=context;
	}
	
	/**
	 * The body is empty, so every log call has no effect beyond building its message.
	 */
	public static void ZHOU_LOG(String tag,String msg ){
	}

	
	/**
	 * Trims each collected string and appends it with a trailing space, so ["A ", "B"] becomes "A
	 * B ". A successful search that found nothing returns "", and a failed one returns null.
	 */
	public String GetNumAreaInfo(String num , int ipPrefix, int lang, int userCountryCode, int findOrAll ){
		ZHOU_LOG(logTag, "intput param num="+num+"direct="+ipPrefix+"lang="+lang+"user"+userCountryCode );
		StringBuffer areaInfo= new StringBuffer();
		ResetValue();
		resultList.clear();
		// Must be set before the search, because stripCountryPrefix reads it.
		searchDirect =ipPrefix;
		boolean ret= phoneSearchAddrFromNum(num, ipPrefix, lang, userCountryCode);
		if(ret==true){
			for(int i=0;i<resultList.size();i++){
				String temp=(String) resultList.get(i);
		        areaInfo.append(temp.trim()+" ");
			}
			ZHOU_LOG(logTag, "result ="+areaInfo.toString());
			return areaInfo.toString();
		}else{
			return null;
		}
	}

    /**
     * Handles a non-86 country that has an index directory. A leading trunk '0' is dropped only
     * when the number's country is the user's own, so "0212345" becomes "212345". The region comes
     * from a prefix match in city.dat. Codes 852, 853 and 886 then get the country name, and the
     * card type is added last.
     */
    public void HandlerOtherArea(String num , String base_path ){
    	boolean isExist=false; 
    	if(num!=null&&countryCode==userCountryCode&&num.length()>1&&num.charAt(0)=='0'){
    		num=num.substring(1);
    		ZHOU_LOG(logTag, "号码以为开头");
    	}
    	String path=base_path+"/"+"city.dat";
    	try{
    		// Opening and closing the file only tests whether it exists; an exception means it is
    		// absent.
    		assetManager.open(path).close();
        	isExist=true;
    	}catch(Exception e){
    		ZHOU_LOG(logTag, "找开文件 "+base_path+"失败");
    		isExist=false;
    	}
    	String result=null;
    	if (isExist) {
	    	ZHOU_LOG(logTag, "there is country index");
	    	LookupResult info=new LookupResult(this);
	    	if(num!=null)
	    		searchIndexRecord(num, path,info);
	    	// A positive index means a prefix matched.
	    	if(info.index>0){
	    		String temp=this.basePath.toString();
	    		// The index file sits under idx/<code>/, but the name is read from the language
	    		// directory basePath plus the code.
	    		path=temp+countryCode+"/"+"city.dat";
	    		ZHOU_LOG(logTag, "资源包路径 path="+path);
	    		result=readRegionResource(info.index, path);
	    		if(result!=null){
	    			resultList.add(result);
	    		}
	    	}
    	}
    	// Hong Kong and Macau: the region name is the country name
    	if(countryCode==853||countryCode==852){
    		// parseCountryCode may already have set the index, so it is read only when it is still
    		// 0.
    		if(countryIndex==0)
    			countryIndex= readCountryIndex(this.countryCode);
    		path=this.basePath+"country.dat";
    		ZHOU_LOG(logTag, "香港或者澳门 直接读取地区名称    索引"+countryIndex+"    国家或地区的代码"+this.countryCode+"  路径"+path);
    		if(countryIndex>0){
    			result=readRegionResource(countryIndex, path);
    			if(result!=null){
    				resultList.add(result);
    			}
    		}
    		// Stops phoneSearchAddrFromNum from appending the country name a second time.
    		this.addCountry=false;
    	}
    	if(countryCode==886){
    		if(num!=null){
	    		// Subtracting 48 gives the digit value. The name is used for a leading 1 or 9, or
	    		// for a leading 3 unless the first two digits are 37: "912" and "35" qualify, "37"
	    		// does not.
	    		int first_digit =num.charAt(0)-48;
	    		if(first_digit==1||first_digit==9||(num.length()>1&&first_digit==3&&Integer.valueOf(num.substring(0,2))!=37)){
	    			if(countryIndex==0)
	        			countryIndex= readCountryIndex(this.countryCode);
	    			path=(new StringBuilder(String.valueOf(this.basePath.toString()))).append("country.dat").toString();
	    			ZHOU_LOG(logTag, "countryPath="+path+"index="+countryIndex+"code="+this.countryCode);
	    			if(countryIndex>0){
	    				result=readRegionResource(countryIndex, path);
	    				if(result!=null){
	    					if(this.resultList.size()>0){
	    						// The country name replaces the city result at position 0 instead
	    						// of following it.
	    						resultList.set(0, result);
	    					}else{
	    						resultList.add(result);
	    					}
	    				}
	    			}
	    			addCountry=false;
	    		}
	    		// This check only logs; resultList is not changed.
	    		if(checkEnabled&&!isTaiwanNumber(num)){
	    			ZHOU_LOG(logTag, "不符合台湾号码 "+num);
	    		}
    		}
    	}
    	// The card type is looked up only when a region or country name was found, and it uses the
    	// number after the trunk '0' was removed.
    	if(resultList.size()>0){
    	isExist=false; 
    	path=base_path+"/"+"card.dat";
    	try{
    		assetManager.open(path).close();
        	isExist=true;
    	}catch(Exception e){
    		ZHOU_LOG(logTag, "path="+path+"不存在");
    		isExist=false;
    	}
    	if(isExist){
    		ZHOU_LOG(logTag, "there is cardtpye index");
    		LookupResult info=new LookupResult(this);
    		if(num!=null)
    			num=searchIndexRecord(num, path,info);
    		if(info.index>0){
    			// Same split as for the city: the index comes from idx/, the name from the
    			// language directory.
    			path=basePath.toString()+countryCode+"/"+"card.dat";
    			result=readCardType(info.index, path);
    			if(result!=null){
    				resultList.add(result);
    			}
    		}
    	 }
    	}
   }
    /**
     * Cleared by any branch that has already put the country name into resultList; checked at the
     * end of phoneSearchAddrFromNum.
     */
    boolean addCountry=true;
    /**
     * Resets only the per-lookup fields; resultList is cleared separately by GetNumAreaInfo.
     */
    public void ResetValue(){
		countryIndex=0;
		countryCode=0;
		hasPlusPrefix=false;
		plusPosition=0;
		addCountry=true;
	}
	/**
	 * The country code itself is the record number. After the 4-byte header, records of recordSize
	 * bytes are read big-endian. With recordSize 2 and code 852, the read starts at byte 1708, and
	 * the bytes 0x01 0x2C give 300. Returns 0 when the file cannot be opened.
	 */
	long readCountryIndex(long index )
    {
		long result=0;
		DataFileReader reader;
        try
        {
            
    		String file="CDat_131113/idx/country.dat";
        	reader = new DataFileReader(this,assetManager.open(file));
        }
        catch(Exception e)
        {
            ZHOU_LOG(logTag, (new StringBuilder("file ")).append("CDat_131113/idx/country.dat").append(" is exist").toString());
            return result;
        }
       byte tmp[]=new byte[4];
        reader.read(tmp, 0, 4);
        int indexLen=tmp[0]&0xff;
        int recordSize=tmp[1]&0xff;
        int recursion=tmp[2]&0xff;
        ZHOU_LOG(logTag, (new StringBuilder(String.valueOf("CDat_131113/idx/country.dat"))).append(" 信息头 ").append("indexLen=").append(indexLen).append(" recordLen=").append(recordSize).append(" recursion=").append(recursion).toString());
        // The +4 skips the header (index length, record size, recursion flag).
        reader.seek(recordSize*index+4);
        byte code[]=new byte[recordSize];
        reader.read(code, 0, recordSize);
        for(int i=0;i<recordSize;i++){
        	long l=code[i]&0xff;
        	result=((result&0xff)<<8)+l;
        }
        reader.close();
        return result;
    }
 
	/**
	 * The file's first byte gives the fixed record length len, and record index starts at
	 * len*index. With len 24 and index 3, bytes 72 to 95 are read. Record 0 would overlap the
	 * header byte. Bytes are decoded with the default charset, and padding is kept until
	 * GetNumAreaInfo trims it. Returns null on any exception.
	 */
	String readRegionResource(long index ,String path ){
		String result=null;
		ZHOU_LOG(logTag, "地区资源索引"+index+"path="+path);
		try {
			DataFileReader reader=new DataFileReader(this, assetManager.open(path));
			int len=reader.readByte()&0xff;
			ZHOU_LOG(logTag, "len="+len+"index="+index);
			reader.seek(len*index);
			byte data[]=new byte[len];
			reader.read(data);
			result =new String(data);
			reader.close();
		} catch (Exception e) {
			ZHOU_LOG(logTag, "打开文件"+path+"失败");
			result =null;
		}
		return result;
	}

	/**
	 * Keeps digits and a single '+', and drops '(', ')', '-' and spaces. "+86 (10) 1234-5678"
	 * becomes "+861012345678". A second '+' or any other character gives null. A '+' that is not
	 * first is kept here, and phoneSearchAddrFromNum then rejects the number.
	 */
	String normalizeNumber(String input_number){
		int k = 0;
		int length = input_number.length();
		StringBuffer temp = new StringBuffer(length+1);
		StringBuffer no = new StringBuffer(input_number);
		plusPosition=0;
		for (int i = 0; i < length; i++) {
			if (no.charAt(i) == '+') {
				k++;
				if (k == 1) {
					temp.append(no.charAt(i));
					plusPosition = 1;
					continue;
				} else {
					return null;
				}
			}
			if ((no.charAt(i) == '(') || (no.charAt(i) == ')')
					|| (no.charAt(i) == '-') || (no.charAt(i) == ' ')) {
				continue;
			} else if ((no.charAt(i) >= '0') && (no.charAt(i) <= '9')) {
				temp.append(no.charAt(i));
			} else {

				plusPosition = 0;
				return null;
			}
		}
		return temp.toString();
	}
	
	/**
	 * Removes one international prefix and sets hasPlusPrefix, trying in order a leading '+', the
	 * first matching entry of the country's msg.plist list (only when not home 86 and searchDirect
	 * is 1), then "00". "0044207" with no list match becomes "44207". countryCode is the user's
	 * code, and the number must not be empty.
	 */
	private String stripCountryPrefix(String number,int countryCode){
		String result =number;
		hasPlusPrefix=false;
		if(result.charAt(0)=='+'){
			result= new String(number.substring(1));
			hasPlusPrefix=true;
		}
		if((!hasPlusPrefix)&&(countryCode!=86)&&searchDirect==1){
			ArrayList prefixList = getCrownFrom((new StringBuilder("CDat_131113/")).append("idx/"+countryCode).append("/msg.plist").toString());
			for (int i=0;i<prefixList.size();i++){
				String key =(String) prefixList.get(i);
				ZHOU_LOG(logTag,"key="+key);
				if(result.startsWith(key)) {
						if(result.length()>key.length()){
							result=result.substring(key.length());
						}else{
							// A number equal to a prefix becomes null. phoneSearchAddrFromNum then
							// skips parseCountryCode, finds countryCode 0 and returns false.
							result=null;
						}
						hasPlusPrefix=true;
						break;
				}
			}
		}
		if(!hasPlusPrefix&&result.startsWith("00")){
			hasPlusPrefix=true;
			result=result.substring(2);
		}
		return result;
	}

	/**
	 * Removes the first entry of specialNumbers, in list order, that starts the number: "10612345"
	 * becomes "12345". The number comes back unchanged when the list is null or nothing matches.
	 */
	String stripIpPrefix(String number, int userCode)
	{
		String stripped = null;
		String result = number;
		ZHOU_LOG(logTag, "phase ip");
		if (specialNumbers != null && specialNumbers.size() > 0)
		{
			int i = 0;
			while (i < specialNumbers.size()) 
			{
				if (result.startsWith((String)specialNumbers.get(i)))
				{
					// When the number equals a special prefix exactly, stripped stays null and the
					// method returns null.
					if (result.length() > ((String)specialNumbers.get(i)).length())
						stripped = result.substring(((String)specialNumbers.get(i)).length());
					ZHOU_LOG(logTag,  (new StringBuilder("去除IP头后 号码：")).append(stripped).toString());
					result = stripped;
					break;
				}
				i++;
			}
		}
		return result;
	}

	/**
	 * Strips the leading digits that match a record in the index file at path. The match's record
	 * value and digits go into value, and the rest of the number is returned. The result is null
	 * when the whole number was consumed or the file cannot be opened, and unchanged when nothing
	 * matched.
	 */
	String searchIndexRecord(String number, String path, LookupResult value){
		String rest = number;
		DataFileReader reader=null;
		ZHOU_LOG(logTag, "获取资源的索引 path="+path);
		try{
			reader=new DataFileReader(this, assetManager.open(path));
		}catch(Exception e){
				return null;
		}
		// header: index length, record length, recursion flag
		byte tmp[]=new byte[4];
		reader.read(tmp, 0,4);
		int indexLen=tmp[0]&0xff;
		int recordLen=tmp[1]&0xff;
		int recursion=tmp[2]&0xff;
		ZHOU_LOG(logTag, (new StringBuilder(String.valueOf(path))).append(" 信息头 ").append("indexLen=").append(indexLen).append(" recordLen=").append(recordLen).append(" recursion=").append(recursion).toString());
		int key;
		// Keys are built from at most 4 digits; a larger index length leaves the number unchanged.
		if(indexLen>4){
			reader.close();
			return rest;
		}
		// Tries prefixes from indexLen digits down to 1, and the first nonzero record wins. With
		// indexLen 3 and recordLen 2, "4420" reads key 442 at byte 888, then key 44 at byte 92. If
		// the record for 44 is nonzero, the code becomes 44 and the rest is "20". Numbers shorter
		// than indexLen are not searched.
		if(recursion==1){
			if(number.length()>=indexLen){
				byte dat[]=new byte[recordLen];
				int idx=0;
				// try the longest prefix first, then shorter ones
				for(int i=indexLen;i>0;i--){
					key=Integer.valueOf(number.substring(0,i));
					reader.seek(key*recordLen+4);
					reader.read(dat,0,recordLen);
					ZHOU_LOG(logTag, "key="+key+"value="+idx);
					for(int j=0;j<recordLen;j++){
						// Record bytes are combined big-endian, as in readCountryIndex.
						idx=((idx&0xff)<<8)+(dat[j]&0xff);
					}
					if(idx>0){
						value.index=idx;
						value.code=Integer.valueOf(number.substring(0,i));
						if(number.length()>i)
							rest=number.substring(i);
						else
							rest=null;
						break;
					}
				}
			}
		}else{
			// Without recursion, only exactly the first indexLen digits are used as the key.
			if(number.length()>=indexLen){
				byte dat[]=new byte[recordLen];
				key=Integer.valueOf(number.substring(0,indexLen));
				
				reader.seek(key*recordLen+4);
				reader.read(dat,0,recordLen);
				int idx=0;
				for(int i=0;i<recordLen;i++){
					idx=((idx&0xff)<<8)+(dat[i]&0xff);
				}
				if(idx>0){
					value.index=idx;
					value.code=Integer.valueOf(number.substring(0,indexLen));
					if(number.length()>indexLen)
						rest=number.substring(indexLen);
					else
						rest=null;
				}
			}
		}
		reader.close();
		return rest;
	}
	

	/**
	 * Runs only for home country 86 (0 counts as 86). person.dat is read in 600-byte chunks of one
	 * hundred 6-byte records until a read comes back short. The bytes 01 02 00 00 05 00 give key
	 * 513 and index 5.
	 */
	void loadSpecialNumbers(){
		if(userCountryCode==0){
			userCountryCode=86;
		}
		if(userCountryCode==86){
		ZHOU_LOG(logTag, "初始化 特殊号码列表:"+ "CDat_131113/idx/86/person.dat");
		long count=600;
		byte buffer[];
		DataFileReader reader;
		String fileName="CDat_131113/idx/86/person.dat";
		long offset=0;
		long key,value;
		try{
			reader=new DataFileReader(this,assetManager.open(fileName));
			while(count==600){
				buffer=new byte[600];
				reader.seek(offset);
				count=reader.read(buffer, 0, 600);
				offset+=600;
				ZHOU_LOG(logTag, "count="+count);
				// each record: 4-byte number hash and 2-byte record index, little-endian
				for(int i=0;i<count;i+=6){
					// The cast to long on the top byte stops bit 31 from making the key negative,
					// so keys match the long hashes from hashNumber.
					key=(buffer[i]&0xff)+((buffer[i+1]&0xff)<<8)+((buffer[i+2]&0xff)<<16)+(((long)buffer[i+3]&0xff)<<24);
					value=(buffer[i+4]&0xff)+((buffer[i+5]&0xff)<<8);
					specialIndexMap.put(key, value);
				}
				
			}
			reader.close();
		}catch(Exception e){
			ZHOU_LOG(logTag, "打开文件"+ fileName+ "出错:");
			e.printStackTrace();
		}
		ZHOU_LOG(logTag, "加载号码特服号");
		// The prefix list is built even when person.dat failed to load, because it follows the
		// catch.
		specialNumbers =new ArrayList();
		specialNumbers.add("12593");
		specialNumbers.add("12520");
		specialNumbers.add("79458");
		specialNumbers.add("11618");
		specialNumbers.add("12591");
		specialNumbers.add("17911");
		specialNumbers.add("11808");
		specialNumbers.add("10131");
		specialNumbers.add("17951");
		specialNumbers.add("10193");
		specialNumbers.add("197202");
		specialNumbers.add("106");
		}
	}

	/**
	 * Type 1 needs exactly 11 digits. For type 2, a leading digit is dropped unless a plus prefix
	 * was present, then 2 area digits if the next is below '3', else 3. The rest passes when it
	 * starts with 1 and has 3 digits, starts with 2–8 and has 7–8 digits, or starts with 9 and has
	 * 5. "02187654321" leaves "87654321" and passes. Any other type is false.
	 */
	boolean isValidLength(String phoneNum,int numType, boolean hasPlusPrefix){
		int num_len=phoneNum.length();
		int temp=0;
		switch(numType){
		case 1:
			if(num_len==11)
				return true;
			else
				return false;
		case 2:
			if(num_len<5){
				return false;
			}else{
				String num_sub=new String(phoneNum);
				if(!hasPlusPrefix){
					num_sub=num_sub.substring(1);
				}
				if(num_sub.charAt(0)<'3')
					num_sub=num_sub.substring(2);
				else
					num_sub=num_sub.substring(3);

				int num_sub_len=num_sub.length();
				temp=(num_sub.charAt(0)-48);
				if((temp==1&&num_sub_len==3)||(temp>1&&temp<9&&num_sub_len>6&&num_sub_len<9)||(temp==9&&num_sub_len==5)){
					return true;
				}else{
					return false;
				}
			}
		}
		return false;
	}


	/**
	 * Each table entry is 2 bytes at index*2. A number starting with '0' and longer than 2 digits
	 * uses 0.dat, keyed by its first 3 or 4 digits, so "02112345678" gives key 211. Other numbers
	 * need at least 7 digits: "13812345678" reads 138.dat at key 1234.
	 */
	boolean searchNumberInfo(String phoneNum,String numBasePath,ArrayList results, boolean hasPlusPrefix){
		String nbPath=basePath+"86/city.dat";
		String isp_p=basePath+"86/card.dat";
		int num_len=0;
		String file_name=null;
		long index_num=0;
		long city_index=0;
		long isp_index=0;
		ZHOU_LOG(logTag, "语言包路径="+basePath);
		if(phoneNum.length()>1){
			int temp=phoneNum.charAt(0)&0xff;
			if((temp!=48)&&hasPlusPrefix){
				// After an international prefix, a leading "10" or 2–9 gets a '0' added so it
				// follows the fixed-line path: "2112345678" becomes "02112345678".
				if((Integer.valueOf(phoneNum.substring(0,2))==10)||(temp>'1'&&temp<='9')){
					phoneNum="0"+phoneNum;
				}
			}
		}
		num_len=phoneNum.length();
		if('0'==phoneNum.charAt(0)&&num_len>2){
			if(num_len==3)
				index_num=Integer.valueOf(phoneNum).intValue();
			else if(num_len>3)
				index_num=Integer.valueOf(phoneNum.substring(0, 4)).intValue();
			file_name="CDat_131113/idx/86/0.dat";
			ZHOU_LOG(logTag, "固定电话  索引="+index_num);
			// numType is set before the file read, so it stays set even when the read fails.
			numType=2;
		}else if(num_len<7){
			ZHOU_LOG(logTag, "不以0开头，却只有7位，非法号码");
			return false;
		}else{
			numType=1;
			file_name="CDat_131113/idx/86/"+phoneNum.substring(0,3)+".dat";
			index_num=Integer.valueOf(phoneNum.substring(3,7)).intValue();
			ZHOU_LOG(logTag, "手机  文件="+file_name + "索引="+index_num);
		}
		try{
			DataFileReader reader=new DataFileReader(this,assetManager.open(file_name));
			reader.seek(index_num*2);
			byte data[] = new byte[2];
			reader.read(data, 0, 2);
			// upper 7 bits: card type index, lower 9 bits: city index
			isp_index= ((data[0] & 0xff)>> 1);
			city_index=(data[0] & 0x1)<<8;
			city_index += (data[1] & 0xff);
			reader.close();
		}catch(Exception e){
			ZHOU_LOG(logTag, "操作文件失败"+e.getMessage());
			return false;
		}

		// The result list always gets the region first, then the card type.
		String ispName=readCardType(isp_index, isp_p);
		String cityName=readRegionResource(city_index, nbPath);
		// Nothing is added unless both names resolve.
		if(!(ispName==null||cityName==null)){
			results.add(cityName);
			results.add(ispName);
			return true;
		}
		return false;
	}
	
	/**
	 * Computes l*33 plus each character's low byte, wrapping on long overflow. "12" gives 49, then
	 * 49*33+50 = 1667. The result must match the keys stored in person.dat.
	 */
	private static long hashNumber(String s) {
        long l=0;
        for(int i=0;i<s.length();i++){
        	l=l+(l<<5)+(s.charAt(i)&0xff);
        }
        return l;
    }

	/**
	 * The record length comes from the first byte (signed, unmasked), and the names file is the
	 * zh-Hans one whatever the language. The record must start with the number; the text after the
	 * number and one more character is added.
	 */
	boolean matchSpecialNumber(String phoneNum, ArrayList resultList){
		boolean ret=false;
		long h=hashNumber(phoneNum);
		Long value=(Long)specialIndexMap.get(h);
		if(value !=null){
			long offset=value;
			ZHOU_LOG(logTag, "查找特服号对应文件 索引="+offset);
			String filename="CDat_131113/local/zh-Hans/86/person.dat";
			try{
				DataFileReader reader= new DataFileReader(this,assetManager.open(filename));
				if(reader!=null){
					int recordSize=reader.readByte();
					byte[] buffer= new byte[recordSize];
					reader.seek(offset*recordSize);
					reader.read(buffer, 0, recordSize);
					String info=new String(buffer);
					ZHOU_LOG(logTag, "查找特服号 info="+info);
					if(info.startsWith(phoneNum)){
						resultList.add(info.substring(phoneNum.length()+1));
						ret=true;
					}
					reader.close();
				}
			}catch(Exception e){
				ZHOU_LOG(logTag, "打开文件"+filename+"出错");
			}
		}
		if(!ret)
			ZHOU_LOG(logTag, "该号码不是特服号");
		return ret;
	}
	
	/**
	 * Same layout as readRegionResource: the first byte is the record length, and record index
	 * starts at len*index. Returns null when the file cannot be read.
	 */
	String readCardType(long index,String path){
		ZHOU_LOG(logTag, "卡类型资源索引"+index+"path="+path);
		DataFileReader reader = null;
		String result;
		try{
			reader =new DataFileReader(this,assetManager.open(path));
			int len=(reader.readByte()&0xff);
			ZHOU_LOG(logTag, "len="+len+"index="+index);
			reader.seek(len*index);
			byte data[]=new byte[len];
			reader.read(data);
			result=new String(data);
		}catch(Exception e){
			result=null;
			ZHOU_LOG(logTag, "path="+path+"打开失败");
			return result;
		}
		reader.close();
		return result;
	}
	
	/**
	 * A number with more than 2 digits that starts with "86" takes a shortcut that leaves
	 * countryIndex at 0. Other numbers not starting with '0' are matched against country.dat. A
	 * leading '0' or 2 digits or fewer returns null and leaves countryCode unchanged, so the
	 * caller fails.
	 */
	String parseCountryCode(String num){
		String result=null;
		if(num.length()>2){
			if(num.startsWith("86")){
				countryCode=86;
				result=num.substring(2);
				ZHOU_LOG(logTag, "以86开头直接得到 国家是 中国 ");
			}else
			if(num.charAt(0)!='0'){
				ZHOU_LOG(logTag, "country search"+"CDat_131113/idx/country.dat"+num);
				LookupResult info=new LookupResult(this);
				result=searchIndexRecord(num,"CDat_131113/idx/country.dat", info);
				countryCode=info.code;
				countryIndex=info.index;
				ZHOU_LOG(logTag, "国家名字索引的结果 ="+countryIndex+"国家代码"+countryCode+"去除国码后电话  "+result);
			}
		}
		return result;
	}
	
	/**
	 * Passes 9-digit numbers, and 10-digit numbers only when they start with '0'.
	 */
	boolean isTaiwanNumber(String num){
		int l=num.length();
		ZHOU_LOG(logTag, "台湾号码检查 "+num+"长度"+l);
		if(l<9||l>10)
			return false;
		if(l==10&&num.charAt(0)!='0'){
			return false;
		}
		return true;
	}	

	/**
	 * Reads a length, then a data block, and parses it after the leading "prefix". Digits collect
	 * into a 10-byte buffer and each comma ends an entry; '=' and spaces are skipped.
	 * "prefix=011,010" gives ["011","010"]. The loop is bounded by the first length, and any
	 * failure gives an empty list.
	 */
	public ArrayList getCrownFrom(String path){
		String entry_data;
		int len=0;
		DataFileReader reader;
		ZHOU_LOG(logTag, "getCrownFrom path="+path);
		ArrayList prefixList=new ArrayList();
		try {
			reader=new DataFileReader(this, assetManager.open(path));
			len=reader.readInt();
			if(len>1){
				int data_len=reader.readInt();
				byte data[]=new byte[data_len];
				byte temp_buffer[]=new byte[10];
				reader.read(data);
				entry_data=new String(data);
				int j=0;
				// format: "prefix=" followed by comma-separated digit groups
				if(entry_data.startsWith("prefix")){
					for(int i=6;i<len;i++){
						char c=entry_data.charAt(i);
						if(c=='='||c==' ')
							continue;
						else if(c>='0'&&c<='9'){
							temp_buffer[j]=(byte) c;
							j++;
						}else if(','==c){
							String temp=new String(temp_buffer,0,j);
							prefixList.add(temp);
							ZHOU_LOG(logTag, "" +temp);
							for(int k=0;k<temp_buffer.length;k++){
								temp_buffer[k]=0;
							}
							j=0;
						}
					}
					if(j>0&&len!=0){
						String temp=new String(temp_buffer,0,j);
						prefixList.add(temp);
						ZHOU_LOG(logTag, "末尾的"+temp);
					}
				}
			}
			reader.close();
		}catch(Exception e){
			ZHOU_LOG(logTag, "打开文件"+path+ "出错");
		}
		return prefixList;
	}
	
	/**
	 * A special-number match ends the lookup first. Otherwise the table lookup runs, and the
	 * length check only logs. If the lookup fails and the number has 7–8 digits starting with 2–8,
	 * up to 30 bytes from a location file are added, or a fixed fallback label when that file is
	 * empty or unreadable.
	 */
	public void handleForChina(String num){
		if (num == null) {
            return;
        }
        if (matchSpecialNumber(num,this.resultList))
            return;
        boolean ret = searchNumberInfo(num, "CDat_131113/",this.resultList, this.hasPlusPrefix);
        logPhoneInfo(num);
        if(checkEnabled && ret && !isValidLength(num,numType,hasPlusPrefix)){
            ZHOU_LOG(logTag, "最后一次检查号码发现号码不正确");
        }
        if(!ret ){
            int len = num.length();
            int firstDigit =num.charAt(0)-48;
            if(len>6 && len<9 && (firstDigit>1) && (firstDigit<9)){
            	try {
            		DataFileReader reader=new DataFileReader(this, assetManager.open("/var/mobile/Media/PandaHome/Docs/UserLocation"));
            		byte data[]=new byte[30];
            		int l=reader.read(data);
            		if(l>0){
                		String str=new String(data);
                            resultList.add(str);
            		}else{
                        resultList.add("本地电话");
            		}
            		reader.close();
            	} catch (Exception e) {
                    resultList.add("本地电话");
            	}
            }
        }
	}
	
	private void  logPhoneInfo(String num){
        StringBuffer sb = new StringBuffer();
        sb.append(num+" ");
        for(int i = 0; i < this.resultList.size(); i++)
        {
            String temp=((String) this.resultList.get(i)).trim();
            sb.append(temp+" ");
        }

        ZHOU_LOG(logTag, "号码信息"+sb);
	}
	
	
	/**
	 * Languages map as 1 and default to zh-Hans, 2 to zh-Hant, 3 to zh-tw, 0 to en. Returns true
	 * once dispatch finishes, even when nothing was found, unless an earlier check fails.
	 */
	public boolean phoneSearchAddrFromNum(String phoneNum,int ipPerfix,int language,
			                int userCode)
	{
		String newNum=null;
		this.userCountryCode=userCode;
		// userCountryCode is assigned first because loadSpecialNumbers reads it. The tables load
		// only once, so they reflect the first call's user code.
		if(assetManager==null){
			assetManager=context.getAssets();
			loadSpecialNumbers();
		}
		basePath=new StringBuffer();
		basePath.append("CDat_131113/");
		switch(language)
		{
		case 1:
			basePath.append("local");
			basePath.append("/zh-Hans/");
			break;

		case 2:
			basePath.append("local");
			basePath.append("/zh-Hant/");
			break;

		case 3:
			basePath.append("local");
			basePath.append("/zh-tw/");
			break;

		case 0:
			basePath.append("local");
			basePath.append("/en/");
			break;

		default:
			basePath.append("local");
			basePath.append("/zh-Hans/");
			break;
		}
		ZHOU_LOG(logTag, "lang path"+basePath);
		ZHOU_LOG(logTag, "input num  :"+phoneNum);
		// The length check applies to the raw input, before any characters are removed.
		if (phoneNum == null || phoneNum.length()<3) {
			ZHOU_LOG("TAG", "phoneNum==null ||phoneNum.length()<3");
			return false;
		}

		newNum = normalizeNumber(phoneNum); 
		if(newNum==null||newNum.length()==0){
			ZHOU_LOG(logTag, "号码无效");
			return false;
		}
		if (ipPerfix == 1){
			newNum = stripIpPrefix(newNum,userCountryCode);
		}
		if(newNum==null){
			return false;
		}
		// Rejects a '+' kept by normalizeNumber that is not first, such as "12+3". IP stripping
		// runs before this check.
		if((plusPosition == 1)&&(!newNum.startsWith("+"))){
			ZHOU_LOG(logTag, "plus is not at the right position");
			return false;
		}
		ZHOU_LOG(logTag, "合法性检查以及去除括号后号码: "+newNum);
		newNum=stripCountryPrefix(newNum, userCountryCode);
		ZHOU_LOG(logTag, "去除冠码后: "+ newNum);
		if(hasPlusPrefix){
			if(newNum!=null)
				newNum=parseCountryCode(newNum);
			if(countryCode==0){
				ZHOU_LOG(logTag, "有冠号确找不到");
				return false;
			}
		}
		// Without an international prefix, the number is treated as belonging to the user's
		// country.
		if(countryCode==0){
			countryCode=userCountryCode;
			ZHOU_LOG(logTag, "国家号为0，则默认为手机所在地");
		}
		if(countryCode==86){
			handleForChina(newNum);
		}else{
			// Whether idx/<code> lists any files decides between the prefix lookup and the
			// country-name-only answer.
			String base_path="CDat_131113/idx/"+countryCode;
			String indexFiles[]=null;
			try{
			indexFiles=assetManager.list(base_path);
			}catch(Exception e){
			}
			int dir_num=0;
			if(indexFiles!=null){
				dir_num=indexFiles.length;
			}
			// Countries without an index directory give their country name as the region, provided
			// it resolves.
			if(dir_num==0){
				ZHOU_LOG(logTag, "paht "+base_path+"no exist");
				String countryPath=this.basePath+"country.dat";
				if(countryIndex==0)
					countryIndex=this.readCountryIndex(countryCode);
				String result=this.readRegionResource(countryIndex, countryPath);
				if(result==null)
					return false;
				resultList.add(result);
				addCountry=false;
			}else{
				this.HandlerOtherArea(newNum, base_path);
			}
		}
		// For a foreign number that found something, the country name is added unless a branch
		// already added it; code 1 is excluded.
		if(resultList.size()>0 && (countryCode!=userCountryCode )
				&&(countryCode!=1)&&addCountry){
	    	ZHOU_LOG(logTag, "Non-national add country usercode="+userCountryCode+" mCountryCode="+countryCode);
			if(countryIndex==0)
				countryIndex=this.readCountryIndex(countryCode);
			String countryPath=this.basePath+"country.dat";
			String result=null;
			if(countryIndex!=0)
				result=readRegionResource(countryIndex, countryPath);
			if(result!=null)
				resultList.add(result);
		}
		return true;
	}
}
