/*
 * Sets a crawl result's value by running JavaScript, then hands the result to the collector.
 * Scripts run only when both the script and the pre-script are non-empty. In that case a new
 * JavaScript engine runs the pre-script and then the script, so the script can use what the
 * pre-script defines. In every other case the result reaches the collector unchanged.
 */
package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;
import java.util.List;
import java.util.Map;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public final class JavascriptFilter extends ProcessorBase implements ResultProcessor{
	public final void filterItem(CrawlResult rule, List<CrawlResult> newRuleList,List<List<CrawlResult>> resultList,Map<String,String> extractData,ResultCollector<CrawlResult> collector){
		if( rule.getScript() == null || "".equals(rule.getScript()) ){
			collector.collect(rule,newRuleList,resultList,extractData);
			return;
		}
		//如果不需要执行脚本，直接跳过该过滤，没有截取text就是原始文本
		if( rule.getPreScript()==null || "".equals(rule.getPreScript()) ){
			collector.collect(rule,newRuleList,resultList,extractData);
			return;
		}
		
		//执行javascript截取responseText
		if( rule.getScript() != null && !"".equals(rule.getScript()) ){
			// Stays empty if the script throws or returns null, so the old value is cleared rather
			// than kept; collect still runs afterwards.
			String text = "";
			// A fresh engine for each call keeps one rule's bindings out of the next.
			ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
		    ScriptEngine scriptEngine = scriptEngineManager.getEngineByName("JavaScript");
			try {
				scriptEngine.eval(rule.getPreScript());
				Object temp = scriptEngine.eval(rule.getScript());
				if(temp != null )
					text = temp.toString();
			} catch (ScriptException e) {
				AppLogger.warn("JavascriptFilter Exception.\r\nURL:" + rule.getOriginUrl() +  "\r\n" + "JavaScript:" + rule.getScript() + "\r\n"+e.toString());
			}
			rule.setValue(text);
		}
		
		collector.collect(rule,newRuleList,resultList,extractData);
	}
	
	
	public static void demo(String args[]) throws ScriptException{
		 ScriptEngineManager manager = new ScriptEngineManager();  
		 ScriptEngine engine = manager.getEngineByName("JavaScript");  
		 engine.eval(" ");  
		 Object result = engine.eval("detailProdDesc.prodDescCallback((.*))");  
		 System.out.println(result);  
	}


	@Override
	public void process(Object result, List items,
			List results, Map values,
			ResultCollector collector) {
		filterItem((CrawlResult)result, items,results,values,collector);
	}
}
