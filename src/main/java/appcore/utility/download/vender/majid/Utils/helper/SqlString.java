package appcore.utility.download.vender.majid.Utils.helper;

public class SqlString {
    // quotes a value as an SQL literal, doubling embedded single quotes
    public static String String(String string){
        // A null argument becomes 'null'.
        return "'"+String.valueOf(string).replace("'", "''")+"'";
    }
    public static String Int(int integer){
        // Quoted as text, so 7 becomes '7'.
        return "'"+integer+"'";
    }
}
