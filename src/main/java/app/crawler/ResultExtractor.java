/*
 * Turns a crawled page into result items: each configured item is copied and filled from a
 * template, a data source (label, header, cookie or context key), an XPath or CSS expression, or a
 * regex or begin/end markers read at a moving offset kept in the CrawlState. extractLooped calls
 * extractItems once per record position, and extractItems hands the next offset and the stop flag
 * back through the state, which decides whether another pass runs. Values found so far go into a
 * context map, so later templates and patterns can refer to earlier keys. Each filled item also
 * passes through the shared beanCache collector, and the items it appends join both the results
 * and the context.
 */
package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;
import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通过正则表达式、XPath 或 CSS 选择器提取抓取结果的类
 */
public final class ResultExtractor extends CrawlExtractorBase {

    /**
     * Shared by all calls; collect receives each filled item together with the current result
     * list, the outer list of lists and the context.
     */
    private static ResultCollector<CrawlResult> beanCache = new FieldProcessorChain(ServiceLocator.getInstance());
    /**
     * Sixteen default index tokens, "0" to "15", given to an item whose index spec is null;
     * otherwise the item's comma-separated spec is used.
     */
    private static final String []indexTokens = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15"};

    public static void extractOnce(CrawlState state, List<CrawlResult> seedsView, List<CrawlResult> preparedBeans, int index, boolean isHtml, boolean plainValue) {
        // Single pass: the same as extractPages with a maximum count of one.
        extractPages(state, seedsView, preparedBeans, index, 1, isHtml, plainValue);
    }

    public static void extractPages(CrawlState state, List<CrawlResult> seedsView, List<CrawlResult> preparedBeans, int index, int maxCount, boolean isHtml, boolean plainValue) {
        // Initial items, when present, are appended to the caller's list so their keys and values
        // seed the context; then one extractItems pass runs at position 1.
        if(state.getInitItems() != null && !state.getInitItems().isEmpty())
            seedsView.addAll(state.getInitItems());
        extractItems(state, null, seedsView, preparedBeans, index, plainValue, 1);
    }

    public static void extractRepeated(CrawlState state, List<List<CrawlResult>> seeds, List<CrawlResult> pageResults, int index, int maxCount, boolean isHtml) {
        extractLooped(state, seeds, pageResults, index, maxCount, isHtml);
    }

    /**
     * Runs one extractItems pass per record position 1, 2, 3 and so on, each into a fresh list
     * seeded with the initial items and added to seeds; a pass that produces nothing is removed
     * again and not counted. The loop stops when extractItems leaves a next index of -1 or when
     * maxCount non-empty passes are kept, and maxCount 0 means no limit. Example: with maxCount 2,
     * non-empty passes at positions 1 and 3 and an empty one at 2, it stops after position 3.
     */
    public static void extractLooped(CrawlState state, List<List<CrawlResult>> seeds, List<CrawlResult> pageResults, int index, int maxCount, boolean isHtml) {
        int count = 0;
        int position = 0;
        do {
            position++;
            ArrayList<CrawlResult> seedsView = new ArrayList<>();
            seedsView.addAll(state.getInitItems());
            seeds.add(seedsView);
            extractItems(state, seeds, seedsView, pageResults, index, isHtml, position);
            // The offset for the next pass is the one extractItems stored in the state.
            index = state.getNextIndex();

            if(seedsView.isEmpty())
                seeds.remove(seedsView);
            else
                count++;
        }
        while(index > -1 && (maxCount == 0 || count < maxCount));
    }

    // seedsView 收集结果，pageResults 为待处理的抽取项
    private static void extractItems(CrawlState state, List<List<CrawlResult>> seeds, List<CrawlResult> seedsView, List<CrawlResult> pageResults, int index, boolean isHtml, int position) {
        // Per source key, the offset reached inside a data-origin value, so several items reading
        // the same source continue where the previous one ended.
        HashMap<String, Integer> indexes = new HashMap<>();
        // The context starts with the items already in seedsView plus the origin URL under
        // #DATAORIGIN_URL.
        Map<String, String> context = new HashMap<>();
        if(seedsView != null && !seedsView.isEmpty())
            for(CrawlResult cr : seedsView)
                context.put(cr.getKey(), cr.getValue());
        context.put("#DATAORIGIN_URL", state.getOriginUrl());
        // startIndex is kept so ephemeral items re-read from the entry offset, and so the end
        // checks can tell whether any item moved the offset.
        int startIndex = index;
        boolean isStop = false;
        // isNeedClean marks that a positional XPath or CSS wildcard was used; isMatch stays true
        // until some item gets a non-blank value; isEmpty stays true until a positional expression
        // yields a non-empty value.
        boolean isNeedClean = false;
        boolean isMatch = true;
        boolean isEmpty = true;
        // The baseUrl set on each item is the request URL when there is one, otherwise the origin
        // URL.
        String baseUrl = state.getOriginUrl() ;
        if(state.getRequest() != null && state.getRequest().getUrl() != null)
            baseUrl = state.getRequest().getUrl();

        for(CrawlResult item : pageResults) {
            // Pattern items not tied to a data origin only move the offset: they run their pattern
            // at the current offset and take the state's next index, producing no result item.
            if(item.isPattern() && !item.isDataOrigin()) {
                if(index != -1) {
                    applyPattern(state, item, index);
                    index = state.getNextIndex();
                }
            } else {
                // Work on a copy with an empty value so the configured item keeps its settings.
                CrawlResult newItem = item.copy();
                newItem.setValue("");
                newItem.setOriginUrl(state.getOriginUrl());
                newItem.setBaseUrl(baseUrl);
                if(newItem.isTemplate()) {
                    String template = newItem.getTemplate();
                    if(template != null && !"".equals(template))
                        newItem.setValue(TemplateUtils.render(context, template));
                } else if (newItem.isDataOrigin()) {
                    String value = "";
                    // For a label source the context value is looked up and handed on to
                    // extractNested.
                    if("#DATAORIGIN_LABEL".equals(newItem.getSource())) {
                        value = context.get(newItem.getSourceKey());
                    } else if ("#DATAORIGIN_HEADER".equals(newItem.getSource())) {
                        value = state.getRequest().getHeaders().get(newItem.getSourceKey());
                        newItem.setValue(value);
                    } else if ("#DATAORIGIN_COOKIE".equals(newItem.getSource())) {
                        List<HttpCookie> cookies = state.getRequest().getCookies();
                        if(cookies != null)
                            for(HttpCookie cookie : cookies) {
                                // Cookie names compare case-insensitively and the last matching
                                // cookie wins; with no match the value stays empty.
                                if(cookie.getName().equalsIgnoreCase(newItem.getSourceKey()))
                                    value = cookie.getValue();
                            }
                        newItem.setValue(value);
                    } else {
                        value = context.get(newItem.getSource());
                        newItem.setValue(value);
                    }
                    // The source value is then searched further with the item's own pattern or
                    // markers.
                    extractNested(newItem, indexes, value, context);
                    // Data-origin pattern items only move the offset inside their source and add
                    // no result.
                    if(newItem.isPattern())
                        continue;
                } else if (newItem.isXpath()) {
                    String expression = newItem.getExpression();
                    if(expression != null && !"".equals(expression) && state.getXpathEvaluator() != null) {
                        boolean isProcess = false;
                        // Only the first [*] step is replaced by the current position, so
                        // //li[*]/a at position 3 becomes //li[3]/a.
                        if(expression.indexOf("[*]") != -1) {
                            expression = expression.replaceFirst("\\[\\*]", "[" + position + "]");
                            isNeedClean = true;
                            isProcess = true;
                        }
                        String value = state.getXpathEvaluator().extract(expression, newItem.getExtractMode(), newItem.getAttribute());
                        newItem.setValue(value);
                        if(isProcess) {
                            // On the first pass the wildcard-free expression (//li/a above) is
                            // counted, and the largest count and its expression become maxIndex
                            // and maxPath.
                            if (position == 1) {
                                String plainExpression = newItem.getExpression().replaceAll("\\[\\*]", "");
                                int nodeCount = state.getXpathEvaluator().count(plainExpression);
                                if (state.getMaxIndex() < nodeCount) {
                                    state.setMaxIndex(nodeCount);
                                    state.setMaxPath(newItem.getExpression());
                                }
                            }
                            if(value != null) {
                                if (!value.equals("")) {
                                    isEmpty = false;
                                }
                                // Each later pass that gets a non-null value for the maxPath
                                // expression raises repeat, which the end checks compare with
                                // maxIndex.
                                if (newItem.getExpression().equals(state.getMaxPath()) && position > 1) {
                                    state.setRepeat(state.getRepeat() + 1);
                                }
                            }
                        }
                    }
                } else if (newItem.isCss()) {
                    String expression = newItem.getExpression();
                    if(expression != null && !"".equals(expression) && state.getCssEvaluator() != null) {
                        boolean isProcess = false;
                        // Same scheme as XPath with :nth-of-type(*) as the positional wildcard, so
                        // li:nth-of-type(*) at position 2 becomes li:nth-of-type(2).
                        if(expression.indexOf(":nth-of-type(*)") != -1) {
                            expression = expression.replaceFirst(":nth-of-type\\(\\*\\)", ":nth-of-type(" + position + ")");
                            isNeedClean = true;
                            isProcess = true;
                        }
                        String value = state.getCssEvaluator().extract(expression, newItem.getExtractMode(), newItem.getAttribute());
                        newItem.setValue(value);
                        if(isProcess){
                            if (position == 1) {
                                String plainExpression = newItem.getExpression().replaceAll(":nth-of-type\\(\\*\\)", "");
                                int nodeCount = state.getCssEvaluator().count(plainExpression);
                                if (state.getMaxIndex() < nodeCount) {
                                    state.setMaxIndex(nodeCount);
                                    state.setMaxPath(newItem.getExpression());
                                }
                            }
                            if(value != null) {
                                if (!value.equals("")) {
                                    isEmpty = false;
                                }
                                if (newItem.getExpression().equals(state.getMaxPath()) && position > 1) {
                                    state.setRepeat(state.getRepeat() + 1);
                                }
                            }
                        }
                    }
                } else if (newItem.isEphemeral() && startIndex != -1) {
                    extractValue(state, newItem, startIndex, context);
                } else if (index != -1) {
                    // Other items read at the current offset, which moves on only when something
                    // non-empty was found, so after a miss the next item tries the same spot.
                    extractValue(state, newItem, index, context);
                    if(newItem.getValue() != null && !"".equals(newItem.getValue()))
                        index = state.getNextIndex();
                }
                seedsView.add(newItem);
                if(newItem.isTaskBound())
                    newItem.setTask(state.getTask());

                // The value is exposed as "this" to the collector and to later templates.
                context.put("this", newItem.getValue());
                // Items the collector appends beyond this size are copied into the context below.
                int sizeBefore = seedsView.size();
                String[] tokens = indexTokens;
                if(item.getIndexSpec() != null) {
                    tokens = item.getIndexSpec().split(",");
                }
                newItem.setIndexTokens(tokens);
                newItem.setIndex(0);
                beanCache.collect(newItem, seedsView, seeds, context);

                // One non-blank value makes this pass a match; an empty stop item ends the pass at
                // once, records its key as the task root key if none is set yet, and skips the
                // context update below.
                if(newItem.getValue() != null && !"".equals(newItem.getValue().trim())) {
                    isMatch = false;
                } else if (newItem.isStop()) {
                    isStop = true;
                    if(state.getTask().getRootKey() == null)
                        state.getTask().setRootKey(newItem.getKey());
                    break;
                }

                context.put(newItem.getKey(), newItem.getValue());
                int sizeAfter = seedsView.size();

                if(sizeBefore < sizeAfter)
                    for(int i = sizeBefore; i< sizeAfter; i++) {
                        CrawlResult added = seedsView.get(i);
                        context.put(added.getKey(), added.getValue());
                    }

                // A drop item is taken out of the results, its value is stored in the state, and
                // the offset restarts at 0.
                if(newItem.isDrop()) {
                    seedsView.remove(newItem);
                    state.setValue(newItem.getValue());

                    index = 0;
                }
            }
        }

        // When the offset did not move and positional expressions were used, the pass may end only
        // once repeat reaches maxIndex. Example: maxIndex 5 and repeat 2 give flag false, so
        // extractLooped keeps going.
        boolean flag = true;
        if(startIndex == index && isNeedClean) {
            if(state.getRepeat() >= state.getMaxIndex()) {
                flag = true;
            } else {
                flag = false;
            }
        }

        // With no value found, the results are discarded and the loop ends unless flag keeps it
        // open.
        if (isMatch) {
            seedsView.clear();
            if(flag)
                index = -1;
        } else {
            // If the offset did not move, a positional pass ends only when all its positional
            // values were empty, dropping its results, while a non-positional pass ends outright;
            // a stop discards the results in every branch.
            if(startIndex == index) {
                if(isNeedClean) {
                    if(isEmpty){
                        seedsView.clear();
                        if(flag)
                            index = -1;
                    }
                } else {
                    if(flag)
                        index = -1;
                }
                if(isStop)
                    seedsView.clear();
            } else {
                if(isStop)
                    seedsView.clear();
            }
        }

        // These two fields tell extractLooped whether to run another pass.
        state.setNextIndex(index);
        state.setStopped(isStop);
    }

    /**
     * Searches inside a data-origin value using a temporary CrawlState that holds only that value;
     * null or empty values are skipped. Non-ephemeral items start from the offset stored for their
     * source key and store where they stopped, while ephemeral items always start at 0 and store
     * nothing.
     */
    private static void extractNested(CrawlResult item, Map<String, Integer> indexes, String value, Map<String, String> context) {
        if(value != null && !"".equals(value)) {
            CrawlState st = new CrawlState() ;
            st.setValue(value);
            int index = 0;
            if(!item.isEphemeral() && indexes.containsKey(item.getSourceKey())) {
                index = indexes.get(item.getSourceKey());
            }
            if(index != -1) {
                if(item.isPattern()) {
                    applyPattern(st, item, index);
                    indexes.put(item.getSourceKey(), st.getNextIndex());
                } else {
                    // Accumulate mode repeats the extraction at most 100 times, joining the values
                    // with the item's separator, or CRLF when none is set, so "a" and "b" with
                    // separator "," give "a,b". A value is joined only when the next index is not
                    // -1, and the loop ends there.
                    if(item.isAccumulate()) {
                        int idx = 0;
                        String joined = "";
                        do {
                            extractValue(st, item, index, context);
                            if (st.getNextIndex() == -1)
                                break;
                            index = st.getNextIndex();
                            if (!"".equals(joined))
                                joined += ((item.getSeparator() != null && !"".equals(item.getSeparator()) ? item.getSeparator() : "\r\n"));
                            joined += item.getValue();
                        }
                        while (++idx < 100);
                        item.setValue(joined);
                        if (!item.isEphemeral())
                            indexes.put(item.getSourceKey(), index);
                    } else {
                        boolean isEnd = false;
                        extractValue(st, item, index, context);

                        // A single extraction stores the new offset only when it found something,
                        // so an empty result leaves the source offset unchanged.
                        if (item.getValue() == null || "".equals(item.getValue())) {
                            if(item.isStop())
                                isEnd = true;
                        } else {
                            if(!item.isEphemeral())
                                indexes.put(item.getSourceKey(), st.getNextIndex());
                        }
                        if (isEnd)
                            return;
                    }
                }
            }
        }
    }


    /**
     * Runs the item's regex against the state at the given offset; a negative offset or an empty
     * pattern does nothing. Line breaks in the pattern become a group matching CRLF, LF or CR, so
     * a, newline, b becomes a(?:\r\n|\n|\r)b, and any exception is logged as a warning and
     * dropped.
     */
    private static void applyPattern(CrawlState state, CrawlResult item, int index) {
        if(index < 0)
            return;

        String pattern = null;
        if(item.getPattern() != null && !"".equals(item.getPattern()))
            pattern = item.getPattern();
        if(pattern != null) {
            try {
                applyRegex(state,
                        pattern.replaceAll("\r\n|\n", "(?:\r\n|\n|\r)"),
                        index);
            } catch (Exception e) {AppLogger.warn(e.getMessage());}
        }
    }

    /**
     * Fills the item from the state at the given offset, and a negative offset gives an empty
     * value. A regex pattern takes precedence over markers; its line breaks are widened before
     * context templates are rendered into it.
     */
    private static void extractValue(CrawlState state, CrawlResult item, int index, Map<String, String> context) {
        if(index < 0){
            item.setValue("");
            return;
        }
        if(item.getPattern() != null && !"".equals(item.getPattern())) {
            item.setValue(extractByRegex(state,
                    TemplateUtils.render(context, item.getPattern().replaceAll("\r\n|\n", "(?:\r\n|\n|\r)")),
                    index));
        } else {
            // Marker text is rendered, then escaped so it matches literally, and only then are
            // line breaks widened so the inserted group stays unescaped. Both markers use
            // extractBetween, only a begin marker uses extractFrom, only an end marker uses
            // extractUntil, and with neither the value is set to null.
            String begin = item.getBeginPattern();
            String end = item.getEndPattern();
            String result = null;
            if (begin != null && !"".equals(begin) && end != null && !"".equals(end)) {
                result = extractBetween(state, index,
                            StringEscaper.escapeRegex(TemplateUtils.render(context, begin)).replaceAll("\r\n|\n", "(?:\r\n|\n|\r)"),
                            StringEscaper.escapeRegex(TemplateUtils.render(context, end)).replaceAll("\r\n|\n", "(?:\r\n|\n|\r)"));
            } else if (begin != null && !"".equals(begin)) {
                result = extractFrom(state, index,
                            StringEscaper.escapeRegex(TemplateUtils.render(context, begin)).replaceAll("\r\n|\n", "(?:\r\n|\n|\r)"));
            } else if (end != null && !"".equals(end)) {
                result = extractUntil(state, index,
                            StringEscaper.escapeRegex(TemplateUtils.render(context, end)).replaceAll("\r\n|\n", "(?:\r\n|\n|\r)"));
            }
            item.setValue(result);
        }
    }
}
