/*
 * Splits a byte array into fixed-size chunks and joins a list of chunks back into one array, so
 * joining the output of a split restores the input.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ByteUtils {
	
	/**
	 * Cuts data into consecutive copies of splitSize bytes, with a shorter last chunk for the
	 * remainder: 10 bytes with splitSize 4 give chunks of 4, 4 and 2. A splitSize of zero throws
	 * ArithmeticException, and empty data gives an empty list.
	 */
	public static List<byte[]> splitBytes(byte[] data, int splitSize){
		List<byte[]> byteArray = new ArrayList<byte[]>();
		int splitCount = data.length / splitSize; 
		int remainCount = data.length % splitSize;
		
		for (int i=0; i<splitCount; i++) {
			int startIndex = splitSize * i;			
			int endIndex = startIndex + splitSize;
            byte[] sub = Arrays.copyOfRange(data, startIndex, endIndex);
            byteArray.add(sub);
		}
		if(remainCount > 0){			
			int startIndex = splitSize * splitCount;			
			int endIndex = startIndex + remainCount;
            byte[] sub = Arrays.copyOfRange(data, startIndex, endIndex);
            byteArray.add(sub);
		}
		return byteArray;
	}
	
	/**
	 * Sums the block lengths first to size the result, then copies each block in list order.
	 */
	public static byte[] joinBytes(List<byte[]> data){
		int length = 0;
		for(byte[] block : data){
			length += block.length;
		}
		byte[] result = new byte[length];		
		int startIndex = 0;	
		for(byte[] temp : data){
			System.arraycopy(temp, 0, result, startIndex, temp.length);
			startIndex += temp.length;
		}
		return result;
	}
}
