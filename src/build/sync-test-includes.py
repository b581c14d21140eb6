#!/usr/bin/env python3
"""Copies the include patterns of the java-compile execution into the testIncludes of java-test-compile,
so that the tests of exactly the compiled set are compiled. Run after a part adds its includes."""
import os, re
pom = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', '..', 'pom.xml')
p = open(pom).read()
main = re.search(r'<id>java-compile</id>.*?<includes>(.*?)</includes>', p, re.S).group(1)
pats = [m for m in re.findall(r'<include>([^<$]+)</include>', main) if m not in ('com/cpplusworld/**', '**/R.java')]
pats = sorted(set(re.sub(r'/[^/]*\.java$', '/*', m) if m.endswith('.java') else m for m in pats))
body = ''.join(f'                <testInclude>{m}</testInclude>\n' for m in pats)
p = re.sub(r'(<!-- synced -->\n).*?( *<!-- end synced -->)', lambda m: m.group(1) + body + m.group(2), p, flags=re.S)
open(pom, 'w').write(p)
